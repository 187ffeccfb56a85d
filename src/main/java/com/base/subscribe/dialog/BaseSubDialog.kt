/*
 * Base class for a subscription dialog fragment that shows only when a product can be picked from
 * the SKU list in exitSkus. fetchExitProduct fills exitSkus from PaySdk, and findExitProduct picks
 * the product through SkuDataHolder, so every show path does nothing until a fetch has stored
 * SKUs. clickPay checks the network and then either pays at once or stores the product and channel
 * and starts a login. The login launcher registered in onCreateView resumes that stored purchase
 * when login returns RESULT_OK. doPay sends the result to ClickActionLambda5 on success, or to a
 * toast and subCallback on failure.
 */
package com.base.subscribe.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.activity.ComponentDialog
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.report.SubXhReport
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ClickActionLambda5
import unnamed.CommonUtils
import unnamed.Logger2
import unnamed.CommonUtils3
import unnamed.setupFullScreen

abstract class BaseSubDialog : DialogFragment() {

    /**
     * If no product is found, onFail runs and nothing is shown; otherwise the dialog is shown
     * under TAG, but only when the fragment is not yet added and its dialog is not already
     * showing.
     */
    fun showDialog(manager: FragmentManager, onFail: (() -> Unit)? = null) {
        val product = findExitProduct()
        if (product == null) {
            onFail?.invoke()
            return
        }
        if (!isAdded) {
            if (dialog == null || !dialog!!.isShowing) CommonUtils.safelyShowDialog(this, manager, TAG)
        }
    }

    /**
     * Returns silently when there is no product, so the fragment is never committed.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        if (findExitProduct() == null) return
        super.showNow(manager, tag)
    }

    /**
     * Returns -1 instead of a back stack id when there is no product, and leaves the transaction
     * uncommitted.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        val product = findExitProduct()
        if (product == null) {
            return -1
        }
        return super.show(transaction, tag)
    }

    /**
     * Shows through CommonUtils.safelyShowDialog rather than super.show, and uses TAG when tag is
     * null.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val product = findExitProduct()
        if (product == null) return
        CommonUtils.safelyShowDialog(this, manager, tag ?: TAG)

    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView; while it is null, doLogin
     * launches nothing.
     */
    private var loginResult: ActivityResultLauncher<Intent>? = null

    /**
     * Purchase held back by a forced login, later resumed by the login result or by
     * continuePayAfterLogin.
     */
    private var loginProductEntity: ProductEntity? = null
    private var loginChannel: Int = 0

    @Keep
    interface SubDialogCallback {
        fun clickClose() = Unit
        fun onDismiss() = Unit
        fun paySuccess(productEntity: ProductEntity)
        fun payFailed(productEntity: ProductEntity?, code: Int, msg: String) = Unit
        fun clickPay(productEntity: ProductEntity?) = Unit
        fun loginSuccess(userBean: UserInfo?) = Unit
        fun onLogin(): Boolean = false //返回true表示已拦截登录，使用自定义登录
    }


    /**
     * Overwritten by each findExitProduct call, including with null.
     */
    var exitProduct: ProductEntity? = null
    var subCallback: SubDialogCallback? = null

    /**
     * Set from the "source" argument in onCreate; stays empty when that argument is absent.
     */
    var mSource: String = ""

    /**
     * False before the dialog is created and after it is dismissed.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * Runs in lifecycleScope, so the query is cancelled with the fragment. Any Throwable from the
     * query ends up only as an onFail call.
     */
    fun fetchExitProduct(callback: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        lifecycleScope.launch {
            val netList = try {
                Logger2.d(TAG, "挽留商品网络请求")
                val netList =
                    PaySdk.querySkus(bingPage(), PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList))
                Logger2.d(TAG, "netList = $netList")
                netList
            } catch (e: Throwable) {
                null
            }
            // An empty list still counts as success: exitSkus becomes empty and callback runs, but
            // findExitProduct will then return null.
            if (netList != null) {
                exitSkus.clear()
                exitSkus.addAll(netList)
                // Only the success callback is invoked here
                callback?.invoke()
            } else {
                onFail?.invoke()
            }
        }
    }

    companion object {
        const val BASE_SUB_DIALOG_TAG = "BaseSubDialog"
        private const val TAG = "BaseSubDialog"
    }

    /**
     * Skips SkuDataHolder and yields null while exitSkus is empty, for example before
     * fetchExitProduct has succeeded.
     */
    fun findExitProduct(): ProductEntity? {
        exitProduct = if (exitSkus.isEmpty()) null else SkuDataHolder.findExitDialogSku(bingPage(), exitSkus, payChanelConfig())
        Logger2.log(TAG, "挽留商品exitProduct:$exitProduct")
        return exitProduct
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSource = arguments?.getString("source") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.d(TAG,"onCreateDialog")
        // requestWindowFeature must come before any content is set. SubXhReport.payShow fires each
        // time a dialog is created.
        return ComponentDialog(requireContext(), R.style.DialogFragment).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            initWindow(this)
            SubXhReport.payShow()
        }
    }

    /**
     * A dim amount of 0 leaves the content behind the dialog undarkened.
     */
    private fun initWindow(dialog: Dialog) {
        dialog.window?.apply {
            setDimAmount(0f)
            setGravity(Gravity.CENTER)
            setupFullScreen()
        }
    }

    /**
     * Both values feed the SKU query and the product lookup in SkuDataHolder.
     */
    abstract fun payChanelConfig(): PayChanelConfig
    abstract fun bingPage(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here, before the fragment starts, as the Activity Result API requires. A new
        // launcher is registered for each view. On RESULT_OK it reports the local user and resumes
        // a stored purchase; any other result does nothing.
        loginResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                subCallback?.loginSuccess(UserManager.getLocalUserInfo())
                loginProductEntity?.let { entity ->
                    doPay(entity, loginChannel)
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loginResult?.unregister()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        subCallback?.onDismiss()
    }

    /**
     * An offline click only shows a toast, with no report and no callback. A null product is still
     * reported to SubXhReport and clickPay before returning.
     */
    fun clickPay(product: ProductEntity?, channel: Int) {
        if (!CommonUtils3.sharedInstance.hasInternet) {
            Toast.makeText(context, R.string.string_network_error, Toast.LENGTH_SHORT).show()
            return
        }
        SubXhReport.payClick()
        subCallback?.clickPay(product)
        if (product == null) return
        // Login is forced when isForceLoginPay is set and either no initListener exists or it
        // reports the user is not logged in.
        if (SubInitManager.isForceLoginPay && (SubInitManager.initListener == null || !SubInitManager.initListener!!.isLogin())) {
            loginProductEntity = product
            loginChannel = channel
            // With no subCallback, the safe call yields null rather than false, so doLogin is
            // skipped and only the stored purchase remains.
            if (subCallback?.onLogin() == false) doLogin()
            return
        }
        doPay(product, channel)
    }

    /**
     * If the product has no SKU for this channel, or the fragment has no activity, nothing happens
     * and no callback fires.
     */
    private fun doPay(product: ProductEntity, channel: Int) {
        val sku = product.getPaySku(channel)
        if (sku != null) {
            activity?.apply {
                // On success the paid SKU, passed as Any, goes to ClickActionLambda5 together with
                // the channel, the product and this dialog.
                PaySdk.pay(this, sku, null, null, { paid: Sku? -> ClickActionLambda5(channel, product, this@BaseSubDialog).invoke(paid as Any) }) { _: Sku, code: Int, msg: String ->
                    // Code -2 shows the cancel message, every other code the generic error.
                    Toast.makeText(this, if (code == -2) R.string.sub_str_vip_pay_cancel else R.string.str_vip_pay_error, Toast.LENGTH_SHORT).show()
                    // Failure reports the entity built by createRealPayProductEntity(channel), not
                    // the original product.
                    subCallback?.payFailed(product.createRealPayProductEntity(channel), code, msg)
                }
            }
        }
    }

    /**
     * Lets a host whose onLogin returned true resume the stored purchase; does nothing if none was
     * stored.
     */
    fun continuePayAfterLogin() {
        loginProductEntity?.let {
            doPay(it, loginChannel)
        }
    }

    /**
     * Launches only while the fragment has a context and the launcher exists.
     */
    fun doLogin() {
        context?.apply {
            loginResult?.launch(Intent(this, ALiLoginActivity::class.java))
        }
    }

    var starLoadTime: Long = 0
    /**
     * Minimum time in milliseconds between showLoading and dismissLoading.
     */
    private val MIN_SHOW_LOADING_TIME: Int = 1200

    val exitSkus = mutableListOf<Sku>()
    fun showLoading() {
        starLoadTime = System.currentTimeMillis()
    }

    /**
     * Example: showLoading at 0 ms and stopLoading at 500 ms waits 700 ms before dismissLoading;
     * at 1500 ms it dismisses at once.
     */
    private fun stopLoading() {
        val duration = System.currentTimeMillis() - starLoadTime
        lifecycleScope.launch {
            if (duration < MIN_SHOW_LOADING_TIME) {
                delay(MIN_SHOW_LOADING_TIME - duration)
            }
            dismissLoading()
        }
    }

    public fun dismissLoading() {

    }

}
