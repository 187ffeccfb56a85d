/*
 * Shows one purchasable product, picked from a SKU list, fills in its price views and runs the
 * payment flow for it. onCreateDialog builds the window and reports the show. onViewCreated binds
 * the views, then fetches SKUs or reuses ones passed to setLocalDataInfoSkus, and setProductInfo
 * picks mProduct and fills the views. A pay click goes through clickPay, then the renewal protocol
 * dialog if it is needed, then handlePay's login gate, then doPay, and the outcome reaches the
 * open hooks. mSkus, mProduct and the saved login product are shared state; after login the
 * subclass must call continuePayAfterLogin to resume the pay.
 */
package com.base.subscribe.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.OnMinutesTimerCallback
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.report.SubXhReport
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.setupFullScreen
import unnamed.FontProvider
import unnamed.Logger2
import unnamed.LottieTextDelegate
import unnamed.RequestParams
import unnamed.bindClick
import unnamed.safelyShow

/**
 * This class does not override onCreateView, so subclasses supply the content view. Every view
 * field is looked up by id and stays null when the layout lacks that id; each use below goes
 * through a safe call or a type check, so missing views are simply skipped.
 */
abstract class SubBaseDialog : DialogFragment() {
    /**
     * Candidate SKUs that findProduct chooses from. fetchProduct replaces them with any non-null
     * result, and setLocalDataInfoSkus replaces them only with a non-empty list.
     */
    private val mSkus = mutableListOf<Sku>()
    var mCloseIcon: View? = null

    //临时产品数据
    var mProduct: ProductEntity? = null

    var mPayButton: View? = null

    //支付按钮的标签文案
    var mPayButtonScript: View? = null

    //续费提示
    var mRenewalNotice: TextView? = null

    //价格
    var mProductPrice: TextView? = null

    //原价
    var mProductOriginPrice: TextView? = null

    //续费价格
    var mProductRenewalPrice: TextView? = null

    //优惠
    var mProductDiscountPrice: TextView? = null

    //优惠折扣
    var mProductDiscountPercent: TextView? = null

    //续费协议的复选框
    var mRenewalCheckBox: View? = null

    var mCountDown: View? = null

    var mSource: String = ""

    //用户点击登录后，继续支付
    private var loginProductEntity: ProductEntity? = null
    /**
     * Saved together with loginProductEntity when handlePay has to defer to onLogin;
     * continuePayAfterLogin reads both.
     */
    private var loginChannel: Int = 0
    /**
     * Runs after the fragment's own dismissal handling, on every dismissal of this dialog.
     */
    var onDismissListener: (() -> Unit)? = null

    //续费协议弹窗
    var mProtocolDialog: SubBaseProtocolDialog? = null

    //获取支付渠道配置
    abstract fun payChanelConfig(): PayChanelConfig

    //获取商品列表绑定的版位
    abstract fun bindProductPage(): String

    //执行登录的逻辑
    abstract fun onLogin()

    /**
     * Returning null means that clicking pay on a subscription with the renewal box unchecked does
     * nothing.
     */
    abstract fun createRenewalProtocolDialog(): SubBaseProtocolDialog?

    //支付时附加的自定义参数
    open fun payCustomParam(): Map<String, Any>? = null

    //是否需要移除已经倒计时结束的产品
    open fun isRemoveCountdownProduct(): Boolean {
        // When true, expired countdown products are excluded by findProduct, and the list is
        // refetched when a timer ends.
        return true
    }

    /**
     * Each time the dialog is created, the show event is reported here, before onViewCreated binds
     * any views.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ComponentDialog(requireContext(), R.style.DialogFragment).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            initWindow(this)
        }.also {
            onPageShowEvent()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCloseIcon = view.findViewById(R.id.sub_cancel)
        mRenewalNotice = view.findViewById(R.id.sub_renewal_notice)
        mProductPrice = view.findViewById(R.id.sub_price)
        mProductOriginPrice = view.findViewById(R.id.sub_origin_price)
        mProductRenewalPrice = view.findViewById(R.id.sub_renewal_price)
        mProductDiscountPrice = view.findViewById(R.id.sub_discount_price)
        mProductDiscountPercent = view.findViewById(R.id.sub_discount_percent)
        mPayButton = view.findViewById(R.id.sub_bt_pay)
        mRenewalCheckBox = view.findViewById(R.id.sub_renewal_check_box)
        mCountDown = view.findViewById(R.id.sub_countDown)
        mPayButtonScript = view.findViewById(R.id.sub_bt_pay_script)

        // SKUs handed in through setLocalDataInfoSkus before showing skip the network request.
        if (mSkus.isEmpty()) {
            fetchProduct({
                setProductInfo()
            }, {
                //请求失败，关闭当前弹窗
                dismissAllowingStateLoss()
            })
        } else {
            setProductInfo()
        }

        // The click is ignored while no product is selected, for example while the fetch is still
        // running.
        mPayButton?.bindClick {
            mProduct?.let { clickPay(it) }
        }
        mCloseIcon?.bindClick {
            dismiss()
        }
    }

    /**
     * Registers a timer keyed by the SKU and this page. When it ends, the product is marked
     * finished for this page, and it can then be replaced by refetching and reselecting. If that
     * refetch fails, the dialog is dismissed.
     */
    private fun startCountDown(product: ProductEntity) {
        PaySdkManager.getTimerTag(
            product.sku,
            bindProductPage(),
            object : OnMinutesTimerCallback { // 定时任务
                override fun onEnd() {
                    mCountDown?.isVisible = false
                    product.setDownTimeFinished(bindProductPage())
                    onCountDownEnd()
                    if (isRemoveCountdownProduct()) {
                        mProduct = null
                        fetchProduct({ setProductInfo() }, {
                            //请求失败，关闭当前弹窗
                            dismissAllowingStateLoss()
                        })
                    }
                }

                // Any progress tick only keeps the countdown view visible; the remaining time is
                // not rendered here.
                override fun onProgress(total: Long, leftMills: Long, progress: Long) {
                    mCountDown?.isVisible = true
                }
            })
    }

    /**
     * Overwrites mProduct on every call, including setting it to null when no SKUs are loaded.
     * Both setProductInfo and showDialog depend on this side effect.
     */
    fun findProduct(): ProductEntity? {
        mProduct = if (mSkus.isEmpty()) {
            null
        } else {
            SkuDataHolder.findExitDialogSku(
                bindProductPage(),
                mSkus,
                payChanelConfig(),
                isRemoveCountdownProduct()
            )
        }
        return mProduct
    }

    private fun setProductInfo() {
        findProduct()
        if (mProduct != null) {
            // SKU prices are integers in hundredths and are cut down (RoundingMode.DOWN) to two
            // decimals: price 2990 gives 29.90, and price 2990 with showPrice 1990 gives a
            // discount of 10.00.
            val productPrice =
                BigDecimal(mProduct!!.sku.price).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            val productDiscountPrice = BigDecimal(
                mProduct!!.sku.price - mProduct!!.sku.showPrice
            ).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            // The shown price drops its decimals when they are zero: 1990 gives 19.90, but 1900
            // gives 19.
            val productShowPrice = BigDecimal(
                mProduct!!.sku.showPrice
            ).divide(BigDecimal(100), if (mProduct!!.sku.showPrice % 100 > 0) 2 else 0, RoundingMode.DOWN)
            val productRenewalPrice = BigDecimal(mProduct!!.sku.subscribePrice).divide(
                BigDecimal(100), 2, RoundingMode.DOWN
            )
            // This is the shown price as a percentage of the original, not the saving: 19.90 /
            // 29.90 ≈ 0.6656, which rounds HALF_UP to 0.67, is multiplied to 67.00 and is scaled
            // to 67.
            val productDiscountPercent = productShowPrice
                .divide(productPrice, 2, RoundingMode.HALF_UP)
                .multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP)

            // When days is -1 or 0 the period is empty, so the renewal price renders as, for
            // example, "19.90/".
            val sType = if (mProduct!!.sku.days != -1 && mProduct!!.sku.days != 0) {
                mProduct?.renewalPeriod
            } else {
                ""
            }
            mProductPrice?.text = productShowPrice.toPlainString()
            mProductOriginPrice?.text = productPrice.toPlainString()
            mProductDiscountPrice?.text = productDiscountPrice.toPlainString()
            mProductDiscountPercent?.text = productDiscountPercent.toPlainString()

            // Subscription products show the renewal price, the notice and the agreement box;
            // every other product hides all three.
            if (mProduct!!.isSubProduct) {
                mProductRenewalPrice?.visibility = View.VISIBLE
                mRenewalNotice?.visibility = View.VISIBLE
                mProductRenewalPrice?.text =
                    productRenewalPrice.toPlainString() + "/" + sType

                mRenewalNotice?.text = getRenewalNotice(
                    productRenewalPrice.toPlainString(), sType!!
                )
                mRenewalCheckBox?.visibility = View.VISIBLE
            } else {
                mProductRenewalPrice?.visibility = View.GONE
                mRenewalNotice?.visibility = View.GONE
                mRenewalCheckBox?.visibility = View.GONE
            }
            // The tag label is visible only when external exists and its btnTag is not blank. The
            // lambda after the elvis operator hides the label when external is null.
            val external = mProduct!!.external
            external?.let {
                it.btnTag.let { btnTag ->
                    if (!btnTag.isNullOrBlank()) {
                        mPayButtonScript?.visibility = View.VISIBLE
                        (mPayButtonScript as? TextView)?.text = it.btnTag
                    } else {
                        mPayButtonScript?.visibility = View.GONE
                    }
                }
            } ?: {
                mPayButtonScript?.visibility = View.GONE
            }.invoke()

            // Falls back to string_sub_at_once when external is null or btnText is null or blank.
            val buttonText = external?.btnText?.ifBlank { getString(R.string.string_sub_at_once) }
                ?: getString(R.string.string_sub_at_once)

            when (val button = mPayButton) {
                is LottieAnimationView -> {
                    // Any error while replacing the Lottie font or text is swallowed, and the
                    // animation keeps its built-in text.
                    runCatching {
                        //仅更新 lottie 中需修改的文本控件的内容，其余内容保持不变
                        button.setFontAssetDelegate(object : FontProvider() {
                            override fun fetchFont(fontFamily: String): Typeface {
                                return Typeface.DEFAULT_BOLD
                            }
                        })
                        val textDelegate = LottieTextDelegate(button)
                        textDelegate.setText(buttonText)
                        button.setTextDelegate(textDelegate)
                    }
                }

                is TextView -> {
                    button.text = buttonText
                }
            }

            // The countdown is shown and its timer started only while the product is unfinished
            // for this page; a missing product never reaches this point.
            if (isDownTimeFinished()) {
                mCountDown?.visibility = View.GONE
            } else {
                mCountDown?.visibility = View.VISIBLE
                startCountDown(mProduct!!)
            }
        }
        // Runs even when no product was found, so overrides must tolerate a null mProduct.
        onProductInfoBound()
    }

    fun isDownTimeFinished(): Boolean {
        // Returns false when there is no current product.
        return mProduct?.isDownTimeFinished(bindProductPage()) == true
    }

    /**
     * 点击支付
     */
    fun clickPay(product: ProductEntity) {
        //点击支付
        onPayClickEvent(product)
        //如果是续费，检测 UI 的 checkbox 勾选状态
        val isChecked = mRenewalCheckBox?.let { box ->
            when (box) {
                is CheckBox -> {
                    // A CheckBox reports isChecked; any other view used as the agreement toggle
                    // reports isSelected. With no such view at all, the agreement counts as
                    // accepted.
                    box.isChecked
                }

                else -> {
                    box.isSelected
                }
            }
        } ?: true

        // Only subscription products require the agreement; one-time products pay immediately
        // whatever the box state.
        if (product.isSubProduct) {
            if (isChecked) {
                handlePay(product)
            } else {
                showRenewalProtocolDialog(product)
            }
        } else {
            handlePay(product)
        }
    }

    /**
     * 拉取产品列表
     */
    fun fetchProduct(callback: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        // Runs in the fragment's lifecycleScope, so the request is cancelled with the fragment and
        // the callbacks never run after that.
        lifecycleScope.launch {
            // Any exception except cancellation becomes a failure, which leads to onFail. A null list also fails, but
            // an empty list succeeds and leaves mSkus empty.
            val skuList = runCatching {
                Logger2.debug(TAG, "弹窗商品网络请求")
                // 是否需要查询 3 方商品
                val isAutoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList)
                Logger2.debug(TAG, "isAutoQueryThirdSku = $isAutoQueryThirdSku")
                var netList = PaySdk.querySkus(bindProductPage(), isAutoQueryThirdSku)
                // If any returned item lacks its third-party SKU, the list is queried exactly once
                // more, and that second result is used as is.
                if (isAutoQueryThirdSku && !netList.isNullOrEmpty()) {
                    val existThirdSkuIsNullItem =
                        netList.firstOrNull { SkuDataHolder.isThirdSkuNull(it) }
                    if (existThirdSkuIsNullItem != null) {
                        //存在 thirdSku 为 null 的 3 方商品时，再次拉取一次商品信息
                        Logger2.info(
                            TAG,
                            "存在 3 方商品 [${existThirdSkuIsNullItem.name}] thirdSku 为 null，再次拉取一次商品"
                        )
                        Logger2.info(TAG, "触发再次拉取商品")
                        netList = PaySdk.querySkus(bindProductPage(), true)
                        Logger2.info(TAG, "再次拉取商品，结束")
                    }
                }
                Logger2.debug(TAG, "netList = $netList")
                netList
            }

            // Cancellation is rethrown so that a cancelled coroutine is not reported through
            // onFail.
            skuList.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            skuList.getOrNull()?.let {
                // The old list is cleared before the new items are added, so results from earlier
                // fetches never mix with these.
                mSkus.clear()
                mSkus.addAll(it)
                callback?.invoke()
            } ?: {
                //拉取失败
                onFail?.invoke()
            }.invoke()
        }
    }

    private fun showRenewalProtocolDialog(product: ProductEntity) {
        val currentFragmentManager = childFragmentManager
        // Prevents stacking: nothing opens if a protocol dialog with this tag is already in the
        // child manager or the previous instance is still added.
        if (currentFragmentManager.findFragmentByTag(DIALOG_PROTOCOL_TAG) != null) {
            return
        }
        if (mProtocolDialog?.isAdded == true) return
        createRenewalProtocolDialog()?.apply {
            // Confirming ticks the agreement toggle, so later clicks skip this dialog, and then
            // continues straight to payment.
            setOnConfirm {
                mRenewalCheckBox?.let { box ->
                    when (box) {
                        is CheckBox -> {
                            box.isChecked = true
                        }

                        else -> {
                            box.isSelected = true
                        }
                    }
                }
                handlePay(product)
            }

            setDismissListener {
                // The reference is cleared only if it still points to this instance, so a newer
                // dialog is not forgotten when an older one is dismissed.
                if (mProtocolDialog === this) {
                    mProtocolDialog = null
                }
            }
        }?.let { dialog ->
            mProtocolDialog = dialog
            dialog.safelyShow(currentFragmentManager, DIALOG_PROTOCOL_TAG)
        }
    }


    fun handlePay(product: ProductEntity) {
        // The channel comes from getPayChannel while mProduct is set, otherwise from the
        // product passed in.
        val channel = mProduct?.let { getPayChannel() } ?: product.sku.payChannel
        //调用其他登录api，需要确保是登录后的操作
        if (SubInitManager.initListener?.isLogin() == true) {

            doPay(product, channel)

        } else {
            loginProductEntity = product
            loginChannel = channel
            onLogin()
        }
    }

    /**
     * 登录之后继续支付
     */
    fun continuePayAfterLogin() {
        // Does nothing if no payment was deferred for login.
        loginProductEntity?.let {
            doPay(it, loginChannel)
        }
    }

    open fun getPayChannel(): Int {
        // Defaults to channel 0 when there is no current product; subclasses may override it to
        // choose a channel.
        return mProduct?.sku?.payChannel ?: 0
    }

    private fun doPay(product: ProductEntity, channel: Int) {
        // The pay stops silently if the product has no SKU for the channel or the fragment is no
        // longer attached to an activity.
        val sku = product.getPaySku(channel) ?: return
        val activity = activity ?: return
        //跳转支付页面
        onStartLaunchPayPage(product, channel)
        // The nickname is passed only when it is non-empty; otherwise userName is null.
        PaySdk.pay(
            activity, sku, payCustomParam(),
            userName = UserManager.getLocalUserInfo()?.nickName?.takeIf { it.isNotEmpty() },
            paySuccess = {
                //支付成功
                if (SubInitManager.initListener?.isCheckVipByXHService() == true) {
                    // With server-side checking, success counts only for consumable products or
                    // when refreshed user info reports VIP; otherwise it is reported as a failure
                    // with code -1 and a query-error message.
                    UserManager.fetchUserInfo { userInfo ->
                        if (product.isConsumeProduct || userInfo?.isVip == true) { //消耗型商品或已是会员时视为支付成功
                            Toast.makeText(
                                activity,
                                R.string.str_vip_pay_suc,
                                Toast.LENGTH_SHORT
                            ).show()
                            onPaySuccessEvent(product, channel)
                            onPaySuccess(product)
                        } else {
                            val error = activity.getString(R.string.string_pay_qurey_user_info_error)
                            onPayFailedEvent(product, channel, -1, error)
                            onPayFailed(-1, error)
                        }
                    }
                } else {
                    Toast.makeText(
                        activity,
                        R.string.str_vip_pay_suc,
                        Toast.LENGTH_SHORT
                    ).show()
                    onPaySuccessEvent(product, channel)
                    onPaySuccess(product)
                }
            },
            payFail = { _, code, msg ->
                if (code == -5) {
                    // Code -5 ends quietly, with no failure event, toast or onPayFailed.
                    Logger2.warn(TAG, "payFail 用户 back 键关闭")
                    return@pay
                }
                val message = when (code) {
                    -2 -> {
                        // The toast uses a mapped message resource, while onPayFailedEvent and
                        // onPayFailed receive the SDK's raw code and message.
                        R.string.sub_str_vip_pay_cancel
                    }

                    -10 -> {
                        //微信、支付宝等 sdk 没有安装
                        when (sku.payChannel) {
                            // 微信
                            0 -> R.string.sub_not_install_wechat
                            // 支付宝
                            1 -> R.string.sub_not_install_zfb
                            // 抖音
                            25 -> R.string.sub_not_install_dou_yin
                            // Not-installed messages are chosen by the SKU's own payChannel, not
                            // by the channel argument; these four channels share the zfb message.
                            18, 29 -> {
                                R.string.sub_not_install_zfb
                            }
                            24, 26 -> {
                                R.string.sub_not_install_zfb
                            }

                            else -> {
                                R.string.sub_not_install_pay_app
                            }
                        }
                    }

                    else -> {
                        R.string.str_vip_pay_error
                    }
                }
                onPayFailedEvent(product, channel, code, msg)
                Toast.makeText(
                    activity,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
                onPayFailed(code, msg)
            })
    }

    /**
     * The dim amount comes from DIALOG_DIM_AMOUNT, which is 0f, so the background is not dimmed.
     * The window is also centered and made full screen.
     */
    private fun initWindow(dialog: Dialog) {
        dialog.window?.also {
            it.setDimAmount(DIALOG_DIM_AMOUNT)
            it.setGravity(Gravity.CENTER)
            it.setupFullScreen()
        }
    }

    //当前的产品是否是续费产品
    fun isRenewalProduct(): Boolean {
        return mProduct?.isSubProduct == true
    }

    //续费提示
    open fun getRenewalNotice(renewalPrice: String, period: String): String {
        // Uses application resources rather than the fragment's context to format the hint with
        // the price and period.
        return RequestParams.application.resources.getString(
            R.string.string_renewal_hint,
            renewalPrice,
            period
        )
    }

    //获取商品信息绑定完成
    open fun onProductInfoBound() {

    }


    open fun onPageShowEvent() {
        // The default show, click and success hooks report through SubXhReport; subclasses that
        // override them without calling super drop those reports.
        SubXhReport.payShow()
    }

    open fun onPayClickEvent(product: ProductEntity) {
        SubXhReport.payClick()
    }

    open fun onPaySuccessEvent(product: ProductEntity, channel: Int) {
        SubXhReport.paySuccess(channel)
    }

    /**
     * The failure hooks and the other lifecycle hooks below are empty by default, so subclasses
     * choose what to do.
     */
    open fun onPayFailedEvent(product: ProductEntity, channel: Int, code: Int, msg: String) {

    }

    open fun onPaySuccess(product: ProductEntity) {

    }

    open fun onPayFailed(code: Int, msg: String) {

    }

    open fun onCountDownEnd() {

    }

    open fun onStartLaunchPayPage(product: ProductEntity, channel: Int) {

    }


    /**
     * 设置商品列表
     */
    fun setLocalDataInfoSkus(skuList: List<Sku>?) {
        // A null or empty list is ignored and the previously loaded SKUs are kept.
        if (!skuList.isNullOrEmpty()) {
            mSkus.clear()
            mSkus.addAll(skuList)
        }
    }

    fun showDialog(manager: FragmentManager, onFail: (() -> Unit)? = null) {
        //弹出弹窗之前，再次检测一下还有没有可展示的商品
        val product = findProduct()
        product?.let {
            // An already added or visible dialog is left alone, and onFail is not called in that
            // case; onFail runs only when no product qualifies.
            if (!isAdded && this.dialog?.isShowing != true) {
                this.safelyShow(manager, TAG)
            }
        } ?: run {
            //没有可展示的商品
            onFail?.invoke()
        }
    }

    companion object {
        private const val TAG = "SubBaseDialog"
        /**
         * Used as the window dim amount in initWindow.
         */
        private var DIALOG_DIM_AMOUNT = 0f
        private const val DIALOG_PROTOCOL_TAG = "DialogProtocolDialog"
        /**
         * Has the same value as the private TAG that showDialog uses, so callers can look this
         * dialog up by tag.
         */
        const val SUB_BASE_DIALOG_TAG = "SubBaseDialog"
    }
}
