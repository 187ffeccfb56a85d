package com.base.subscribe.helper

import android.app.Activity
import android.view.ViewGroup
import com.base.subscribe.PaySdkManager
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.CheckRenewalAndPay

/**
 * A product shown inside a host page rather than on its own page: loads the skus of its page,
 * picks the product and pays it, reporting to [subCallback].
 */
abstract class SubBaseHelper(val activity: Activity) {
    private val scope = MainScope()

    var rootView: ViewGroup? = null
    var subCallback: SubDiscountCallback? = null
    val skus = mutableListOf<Sku>()
    var product: ProductEntity? = null

    abstract fun payChanelConfig(): PayChanelConfig?

    /** The sku page this helper shows, e.g. PaySdkManager.PAGE_DISCOUNT. */
    abstract fun onBindPage(): String

    /** Loads the page's skus; onFail runs when none came back. */
    fun fetchProduct(onSuccess: () -> Unit, onFail: (() -> Unit)? = null) {
        scope.launch {
            val autoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(payChanelConfig()?.supportPayChanelList ?: emptyList())
            val list = runCatching { PaySdk.querySkus(onBindPage(), null, autoQueryThirdSku) }.getOrDefault(emptyList())
            skus.clear()
            skus.addAll(list)
            if (skus.isEmpty()) onFail?.invoke() else onSuccess()
        }
    }

    /** The selected product of the loaded skus (the first one when none is selected). */
    fun findProduct(): ProductEntity? {
        val products = SkuDataHolder.mergeSkuList(onBindPage(), true, skus, payChanelConfig())
        product = products.firstOrNull { it.isCurrentSelected } ?: products.firstOrNull()
        return product
    }

    fun clickPay(product: ProductEntity?, payChannel: Int) {
        product ?: return
        subCallback?.clickPay(product)
        handlePay(product, payChannel)
    }

    /** Shows the renewal terms; agreeing ticks the box and pays. */
    fun showRenewalNoticeDialog(product: ProductEntity?, payChannel: Int) {
        product ?: return
        val dialog = SubRenewalNoticeDialog(activity, product)
        dialog.onConfirm = CheckRenewalAndPay(this, product, payChannel)
        dialog.show()
    }

    /**
     * Pays the product's sku for the channel. A login is required first when the app forces it;
     * without one the payment is refused.
     */
    fun handlePay(product: ProductEntity, payChannel: Int) {
        val sku = product.getPaySku(payChannel) ?: return
        val initListener = SubInitManager.initListener
        if (SubInitManager.isForceLoginPay && initListener?.isLogin() != true) {
            subCallback?.payFailed(product.createRealPayProductEntity(payChannel), -1, "login required")
            return
        }
        PaySdk.pay(
            activity, sku, null,
            userName = UserManager.getLocalUserInfo()?.nickName?.takeIf { it.isNotEmpty() },
            paySuccess = {
                if (initListener?.isCheckVipByXHService() == true) {
                    UserManager.fetchUserInfo(VipQueryResultHandler(payChannel, activity, product, this))
                } else {
                    subCallback?.paySuccess(product.createRealPayProductEntity(payChannel))
                }
            },
            payFail = PayFailureHandler(payChannel, activity, product, this),
        )
    }
}
