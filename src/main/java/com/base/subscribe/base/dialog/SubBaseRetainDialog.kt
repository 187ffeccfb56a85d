/*
 * Shows a retention dialog that offers one product and runs its payment. The dialog first gets a
 * list of Skus, either from getPresetProducts or from PaySdk.querySkus, and keeps it in exitSkus.
 * findExitProduct then picks the offered product into exitProduct, and setProductInfo fills the
 * price, renewal, button and countdown views from it. A pay click goes through the
 * renewal-protocol check and the login check before doPay calls PaySdk.pay, whose callbacks end in
 * the overridable success and failure hooks. When the user is not logged in, the product and
 * channel are saved so continuePayAfterLogin can resume the payment later. showDialog only looks
 * at exitSkus as they already are, so a caller is expected to fill them first.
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.utils.MyCountDownTimer
import com.base.subscribe.manager.ProductDownTimeManager
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.report.SubXhReport
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import java.math.BigDecimal
import java.math.RoundingMode
import unnamed.CommonUtils
import unnamed.FontProvider
import unnamed.LottieTextDelegate
import unnamed.Logger2
import unnamed.RequestParams
import unnamed.click
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.setupFullScreen

private const val TAG = "SubBaseRetainDialog"
/**
 * Looked up in childFragmentManager so that repeated clicks cannot stack a second protocol dialog
 * on top of the first.
 */
private const val RETAIN_PROTOCOL_DIALOG_TAG = "SubBaseRetainProtocolDialog"

abstract class SubBaseRetainDialog : DialogFragment() {
    companion object {
        /**
         * Applied in initWindow; with 0 the window behind the dialog is not dimmed.
         */
        private var RETAIN_DIALOG_DIM_AMOUNT = 0f
        const val RETAIN_DIALOG_TAG = "${TAG}"
    }

    /**
     * Candidate Skus for the offer, replaced as a whole (clear then addAll) by applyPresetProducts
     * or a successful fetchExitProduct, and read only by findExitProduct.
     */
    private val exitSkus = mutableListOf<Sku>()
    /**
     * Recomputed by every findExitProduct call and null when exitSkus is empty or no Sku is
     * picked; the pay button does nothing while it is null.
     */
    var exitProduct: ProductEntity? = null
    /**
     * Set by handlePay when login is needed and read by continuePayAfterLogin; it is not cleared
     * after use, so each later call pays for the same saved product again.
     */
    private var loginProductEntity: ProductEntity? = null
    private var loginChannel = 0

    var mSource: String = ""
    /**
     * Filled in onViewCreated from fixed ids, so any of these stays null when a subclass layout
     * lacks that id; every later use is null-safe.
     */
    var mCloseIcon: View? = null
    var mCountDown: View? = null
    var mPayButton: View? = null
    var mPayButtonScript: View? = null
    var mRenewalNotice: TextView? = null
    var mProductPrice: TextView? = null
    var mProductOriginPrice: TextView? = null
    var mProductRenewalPrice: TextView? = null
    var mProductDiscountPrice: TextView? = null
    var mProductDiscountPercent: TextView? = null
    /**
     * May be a real CheckBox, which is read through isChecked, or any other View, which is read
     * through isSelected.
     */
    var mRenewalCheckBox: View? = null
    /**
     * Holds the protocol dialog while it is shown; its dismiss listener clears the field only if
     * the field still refers to that same dialog.
     */
    var mProtocolDialog: SubBaseProtocolDialog? = null

    /**
     * The page key passed to the Sku query, the preset list lookup, findExitDialogSku, the
     * countdown timer tag and isDownTimeFinished.
     */
    abstract fun onBindProductPage(): String
    abstract fun payChanelConfig(): PayChanelConfig
    abstract fun createRenewalProtocolDialog(): SubBaseProtocolDialog
    abstract fun onLogin()

    interface OnPayCallBack {
        fun onSuccess(productEntity: ProductEntity)

        fun onFailed(payCode: Int, message: String)
    }

    /**
     * Used by handlePay instead of the clicked product's own channel; it falls back to 0 when no
     * product is chosen.
     */
    open  fun getPayChannel(): Int {
        return exitProduct?.sku?.payChannel ?: 0
    }

    open  fun payCustomParam(): Map<String, Any>? {
        return null
    }

    open  fun onPaySuccess(product: ProductEntity) {
        payCallBack?.onSuccess(product)
    }

    open  fun onPayFailed(payCode: Int, msg: String) {
        payCallBack?.onFailed(payCode, msg)
    }

    /**
     * Any non-empty result wins over a network query in both bindProductOrFetch and
     * fetchExitProduct.
     */
    open  fun getPresetProducts(): List<Sku> = SkuDataHolder.getCurrentPageProductList(onBindProductPage()) ?: emptyList()

    open  fun isRemoveCountdownProduct(): Boolean = true

    open  fun onStartLaunchPayPage(
        product: ProductEntity,
        payChannel: Int,
    ) {
    }

    open  fun onPageShowEvent() {
        SubXhReport.payShow()
    }

    open  fun onPayClickEvent(product: ProductEntity) {
        SubXhReport.payClick()
    }

    open  fun onPayFailedEvent(product: ProductEntity, payChannel: Int, payCode: Int, msg: String) {
    }

    open  fun onPaySuccessEvent(product: ProductEntity, payChannel: Int) {
        SubXhReport.paySuccess(payChannel)
    }

    open  fun onProductInfoBound() {
    }

    /**
     * Fills the string_renewal_hint resource with the renewal price text and the period text.
     */
    open  fun getRenewalNotice(renewalPrice: String, period: String): String {
        return RequestParams.application.resources.getString(com.base.subscribe.R.string.string_renewal_hint, renewalPrice, period)
    }

    var payCallBack: OnPayCallBack? = null

    var onDismissListener: (() -> Unit)? = null

    /**
     * onPageShowEvent runs here, so the show event is reported each time the framework creates the
     * dialog, including when it recreates it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.d(TAG, "onCreateDialog")
        val dialog = ComponentDialog(requireContext(), com.base.subscribe.R.style.DialogFragment)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initWindow(dialog)
        onPageShowEvent()
        return dialog
    }

    private fun initWindow(dialog: Dialog) {
        dialog.window?.apply {
            setDimAmount(RETAIN_DIALOG_DIM_AMOUNT)
            setGravity(Gravity.CENTER)
            setupFullScreen()
        }
    }

    /**
     * The views are looked up before bindProductOrFetch, because setProductInfo may run
     * synchronously and needs them.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        mCloseIcon = view.findViewById(com.base.subscribe.R.id.sub_cancel)
        mRenewalNotice = view.findViewById(com.base.subscribe.R.id.sub_renewal_notice)
        mProductPrice = view.findViewById(com.base.subscribe.R.id.sub_price)
        mProductOriginPrice = view.findViewById(com.base.subscribe.R.id.sub_origin_price)
        mProductRenewalPrice = view.findViewById(com.base.subscribe.R.id.sub_renewal_price)
        mProductDiscountPrice = view.findViewById(com.base.subscribe.R.id.sub_discount_price)
        mProductDiscountPercent = view.findViewById(com.base.subscribe.R.id.sub_discount_percent)
        mPayButton = view.findViewById(com.base.subscribe.R.id.sub_bt_pay)
        mRenewalCheckBox = view.findViewById(com.base.subscribe.R.id.sub_renewal_check_box)
        mCountDown = view.findViewById(com.base.subscribe.R.id.sub_countDown)
        mPayButtonScript = view.findViewById(com.base.subscribe.R.id.sub_bt_pay_script)
        bindProductOrFetch()
        mPayButton?.click {
            exitProduct?.let {
                clickPay(it)
            }
        }
        mCloseIcon?.click { dismiss() }
    }

    /**
     * Order of sources: preset products, then Skus already held (for example from a
     * fetchExitProduct done before showDialog), and only then a network query. A failed query
     * dismisses the dialog.
     */
    private fun bindProductOrFetch() {
        if (applyPresetProducts()) {
            setProductInfo()
            return
        }
        if (exitSkus.isNotEmpty()) {
            setProductInfo()
            return
        }
        fetchExitProduct({
            setProductInfo()
        }, {
            dismiss()
        })
    }

    /**
     * All sku amounts are in hundredths and are divided by 100, cutting off extra digits. Example:
     * price 3000, showPrice 1990, subscribePrice 2500 give origin 30.00, discount 10.10, price
     * 19.90 and renewal 25.00. The percent is 19.90/30.00 rounded to 0.66, times 100, shown as 66.
     */
    private fun setProductInfo() {
        findExitProduct()
        exitProduct?.let {
            val exitProductOrigin = BigDecimal(it.sku.price).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            val exitProductDiscount = BigDecimal(it.sku.price - it.sku.showPrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            // Decimals are dropped only when showPrice is a whole multiple of 100: 1900 shows as
            // 19, but 1990 shows as 19.90.
            val digit = if (it.sku.showPrice % 100 > 0) 2 else 0
            val exitProductPrice = BigDecimal(it.sku.showPrice).divide(BigDecimal(100), digit, RoundingMode.DOWN)
            val exitProductRenewalPrice = BigDecimal(it.sku.subscribePrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            // The percent is the share of the original price that is paid, not the share taken
            // off, so 66 in the example means 66% is paid.
            val exitProductPercent = exitProductPrice.divide(exitProductOrigin, 2, RoundingMode.HALF_UP).multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP)
            // days of -1 or 0 give an empty period, so the renewal text ends with a bare slash.
            val renewalPeriod = if (it.sku.days == -1) "" else if (it.sku.days == 0) "" else it.renewalPeriod
            mProductPrice?.text = exitProductPrice.toPlainString()
            mProductOriginPrice?.text = exitProductOrigin.toPlainString()
            mProductDiscountPrice?.text = exitProductDiscount.toPlainString()
            mProductDiscountPercent?.text = exitProductPercent.toPlainString()
            if (it.isSubProduct()) {
                mProductRenewalPrice?.visibility = View.VISIBLE
                mRenewalNotice?.visibility = View.VISIBLE
                mProductRenewalPrice?.text = "${exitProductRenewalPrice.toPlainString()}/${renewalPeriod}"
                mRenewalNotice?.apply {
                    text = getRenewalNotice(exitProductRenewalPrice.toPlainString(), renewalPeriod!!)
                }
                mRenewalCheckBox?.visibility = View.VISIBLE
            } else {
                mProductRenewalPrice?.visibility = View.GONE
                mRenewalNotice?.visibility = View.GONE
                mRenewalCheckBox?.visibility = View.GONE
            }
            // The extra tag view is shown only when btnTag is not blank, and its text is set only
            // if the view is a TextView.
            val extra = it.external
            if (extra != null) {
                if (!extra.btnTag.isNullOrBlank()) {
                    mPayButtonScript?.visibility = View.VISIBLE
                    val button = mPayButtonScript as? TextView
                    button?.text = extra.btnTag
                } else {
                    mPayButtonScript?.visibility = View.GONE
                }
            } else {
                mPayButtonScript?.visibility = View.GONE
            }
            // A non-blank external btnText replaces the default string_sub_at_once label.
            val btnText = it.external?.btnText
            val texBtPay =
                if (!btnText.isNullOrBlank()) {
                    btnText
                } else {
                    getString(com.base.subscribe.R.string.string_sub_at_once)
                }
            if (mPayButton is TextView) {
                (mPayButton as TextView).text = texBtPay
            } else if (mPayButton is LottieAnimationView) {
                try {
                    val lottieView = mPayButton as LottieAnimationView
                    lottieView.setFontAssetDelegate(
                        object : FontProvider() {
                            override fun fetchFont(fontFamily: String): Typeface {
                                return Typeface.DEFAULT_BOLD
                            }
                        },
                    )
                    val lottieTextDelegate = LottieTextDelegate(lottieView)
                    lottieTextDelegate.setText(texBtPay)
                    lottieView.setTextDelegate(lottieTextDelegate)
                } catch (e: Throwable) {
                }
            }
            // The countdown view is hidden once the product's down time has finished; otherwise it
            // is shown and a timer is started.
            if (isDownTimeFinished()) {
                mCountDown?.visibility = View.GONE
            } else {
                mCountDown?.visibility = View.VISIBLE
                startCountDown(it)
            }
        }
        // Runs even when no exit product was found, so overrides must not assume that exitProduct
        // is non-null.
        onProductInfoBound()
    }

    fun isDownTimeFinished(): Boolean {
        return exitProduct?.isDownTimeFinished(onBindProductPage()) == true
    }

    // 点击挽留 pay 按钮调用
    fun clickPay(product: ProductEntity) {
        onPayClickEvent(product)
        // 如果需要或者 checkbox 选中，则直接支付，否则显示服务协议对话框
        val renewalChecked = (mRenewalCheckBox as? CheckBox)?.isChecked ?: (mRenewalCheckBox?.isSelected ?: true)
        if (product.isSubProduct()) { // 此时在挽留弹窗这儿勾选的商品一定是订阅商品
            if (renewalChecked) {
                handlePay(product)
            } else {
                showRenewalProtocolDialog(product)
            }
        } else {
            handlePay(product)
        }
    }

    private fun showRenewalProtocolDialog(productEntity: ProductEntity) {
        val fragmentManager = childFragmentManager
        // Two guards: one finds a dialog already registered under the tag, the other catches one
        // that is added but not yet findable by tag.
        if (fragmentManager.findFragmentByTag(RETAIN_PROTOCOL_DIALOG_TAG) != null) return
        if (mProtocolDialog?.isAdded == true) return
        val dialog = createRenewalProtocolDialog()
        // On confirm, the renewal box is marked checked so that later pay clicks skip this dialog,
        // and then payment continues for the same product.
        dialog.setOnConfirm {
            val checkBox = mRenewalCheckBox as? CheckBox
            if (checkBox != null) {
                checkBox.isChecked = true
            } else {
                mRenewalCheckBox?.isSelected = true
            }
            handlePay(productEntity)
        }
        dialog.setDismissListener {
            if (mProtocolDialog === dialog) {
                mProtocolDialog = null
            }
        }
        mProtocolDialog = dialog
        CommonUtils.safelyShowDialog(dialog, fragmentManager, RETAIN_PROTOCOL_DIALOG_TAG)
    }

    fun handlePay(product: ProductEntity) {
        // A missing initListener is treated the same as a user who is not logged in.
        val payChannel = getPayChannel()
        val initListener = SubInitManager.initListener
        if (initListener != null && initListener.isLogin()) {
            doPay(product, payChannel)
        } else {
            // 未登录时记下商品，登录后由 continuePayAfterLogin 继续支付
            loginProductEntity = product
            loginChannel = payChannel
            onLogin()
        }
    }

    private fun doPay(
        retainEntity: ProductEntity,
        payChannel: Int,
    ) {
        // Nothing happens when the product has no pay Sku for the channel, or when the fragment is
        // no longer attached to an activity.
        retainEntity.getPaySku(payChannel)?.let { paySku ->
            val weakHost = (activity ?: return)
            onStartLaunchPayPage(retainEntity, payChannel)
            // An empty nickname is passed as null rather than as an empty id.
            val currentUserId = UserManager.getLocalUserInfo()?.nickName?.ifEmpty { null }
            PaySdk.pay(
                weakHost,
                paySku,
                payCustomParam(),
                currentUserId,
                {
                    val initListener = SubInitManager.initListener
                    // With service checking on, a success from PaySdk only counts once
                    // fetchUserInfo reports isVip. Otherwise it is reported as failure code -1
                    // with the query-error message.
                    if (initListener != null && initListener.isCheckVipByXHService()) {
                        UserManager.fetchUserInfo { info: UserInfo? ->
                            if (info?.isVip == true) {
                                Toast.makeText(weakHost, com.base.subscribe.R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
                                onPaySuccessEvent(retainEntity, payChannel)
                                onPaySuccess(retainEntity)
                            } else {
                                val message =
                                    weakHost.getString(com.base.subscribe.R.string.string_pay_qurey_user_info_error)
                                Toast.makeText(
                                    weakHost,
                                    message,
                                    Toast.LENGTH_SHORT,
                                ).show()
                                onPayFailedEvent(retainEntity, payChannel, -1, message)
                                onPayFailed(-1, message)
                            }
                        }
                    } else {
                        Toast.makeText(weakHost, com.base.subscribe.R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
                        onPaySuccessEvent(retainEntity, payChannel)
                        onPaySuccess(retainEntity)
                    }
                },
                { _, errorCode, errorMsg ->
                    if (errorCode == -5) {
                        Logger2.i(TAG, "payFail 用户 back 键关闭")
                    } else {
                        val messageText =
                            when (errorCode) {
                                -2 -> {
                                    com.base.subscribe.R.string.sub_str_vip_pay_cancel
                                }

                                -10 -> {
                                    // For code -10 the not-installed message is chosen from
                                    // paySku.payChannel, which may differ from payChannel.
                                    // Channels outside the listed values get the generic message.
                                    when (paySku.payChannel) {
                                        0 ->
                                            com.base.subscribe.R.string.sub_not_install_wechat
                                        1, 18, 29, 24, 26 ->
                                            com.base.subscribe.R.string.sub_not_install_zfb
                                        25 ->
                                            com.base.subscribe.R.string.sub_not_install_dou_yin
                                        else ->
                                            com.base.subscribe.R.string.sub_not_install_pay_app
                                    }
                                }
                                else -> {
                                    com.base.subscribe.R.string.str_vip_pay_error
                                }
                            }
                        // The event and the callback receive the SDK's own errorMsg, while the
                        // toast shows the resource message chosen above.
                        onPayFailedEvent(retainEntity, payChannel, errorCode, errorMsg)
                        Toast.makeText(
                            weakHost,
                            messageText,
                            Toast.LENGTH_SHORT,
                        ).show()
                        onPayFailed(errorCode, errorMsg)
                    }
                },
            )
        }
    }

    // 登录完继续支付，需要在子类中调用
    fun continuePayAfterLogin() {
        loginProductEntity?.let {
            doPay(it, loginChannel)
        }
    }

    // skus 如果有数据，优先使用；否则使用 sdk 中的数据
    fun fetchExitProduct(
        callback: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null,
    ) {
        val presetProducts = applyPresetProducts()
        if (presetProducts) {
            callback?.invoke()
            return
        }
        // Runs in the fragment's lifecycleScope, so the query is cancelled and neither callback
        // runs when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            val netList =
                runCatching {
                    Logger2.d(TAG, "挽留商品网络请求")
                    val needQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList)
                    val dataList =
                        PaySdk.querySkus(
                            onBindProductPage(),
                            needQueryThirdSku,
                        )
                    Logger2.d(TAG, "netList = $dataList")
                    Logger2.w(TAG, "需要进行检查3方 thirdSku ")
                    var isNeedAgin = false
                    // A null list or any third-party Sku without its thirdSku triggers exactly one
                    // more query, and that second result is used as it is, even if it is null.
                    if (dataList == null) {
                        isNeedAgin = true
                    }
                    if (dataList != null) {
                        for (sku in dataList) {
                            if (SkuDataHolder.isThirdSkuNull(sku)) {
                                Logger2.w(TAG, "存在 3 方商品 [${sku.name}] thirdSku 为 null，再次拉取一次商品")
                                isNeedAgin = true
                                break
                            }
                        }
                    }
                    if (isNeedAgin) {
                        Logger2.w(TAG, "触发再次拉取商品")
                        val checkRefresh =
                            PaySdk.querySkus(
                                onBindProductPage(),
                                needQueryThirdSku,
                            )
                        Logger2.w(TAG, "再次拉取商品，结束")
                        return@runCatching checkRefresh

                    } else {
                        return@runCatching dataList

                    }
                }.onFailure { if (it is CancellationException) throw it }.getOrNull()
            // An empty list still counts as success: exitSkus becomes empty, and the callback then
            // finds no exit product.
            if (netList != null) {
                exitSkus.clear()
                exitSkus.addAll(netList)
                if (callback != null) {
                    callback.invoke()
                }
                return@launch
            }
            onFail?.invoke()
        }
    }

    /**
     * Both the returned value and exitProduct reflect the current exitSkus, payChanelConfig and
     * isRemoveCountdownProduct.
     */
    fun findExitProduct(): ProductEntity? {
        exitProduct =
            if (exitSkus.isEmpty()) {
                null
            } else {
                SkuDataHolder.findExitDialogSku(
                    onBindProductPage(),
                    exitSkus,
                    payChanelConfig(),
                    isRemoveCountdownProduct(),
                )
            }
        return exitProduct
    }

    /**
     * The decision rests only on exitSkus already held, with no fetch here. It shows the dialog
     * only when the fragment is neither added nor showing, and calls onFail when no product can be
     * picked.
     */
    fun showDialog(
        manager: FragmentManager,
        onFail: (() -> Unit)? = null,
    ) {
        val exitProduct: ProductEntity? = findExitProduct()
        if (exitProduct == null) {
            onFail?.invoke()
        } else {
            if (!isAdded && !(dialog?.isShowing ?: false)) {
                CommonUtils.safelyShowDialog(this, manager, RETAIN_DIALOG_TAG)
            }
        }
    }

    /**
     * Fills exitSkus from getPresetProducts and returns true only when that list is non-empty. An
     * empty list leaves exitSkus untouched.
     */
    private fun applyPresetProducts(): Boolean {
        val presetSkuList = getPresetProducts()
        if (presetSkuList.isNotEmpty()) {
            exitSkus.clear()
            exitSkus.addAll(presetSkuList)
            Logger2.d(TAG, "getPresetProducts() 提供了 sku list，不需要网络请求")
            return true
        }
        return false
    }

    /**
     * False while no exit product is chosen.
     */
    fun isRenewalProduct(): Boolean {
        exitProduct?.let { it ->
            return it.isSubProduct()
        }
        return false
    }

    /**
     * Any running timer is cancelled before a new one is stored, so at most one countdown calls
     * onCountDownEnd.
     */
    private fun startCountDown(entity: ProductEntity) {
        PaySdkManager.getTimerTag(entity.sku, onBindProductPage()) { timerTag ->
            // The countdown runs for what is left of the product's interval (hours) since the
            // start time saved for its tag; when it ends, onCountDownEnd runs.
            val interval = entity.external?.interval ?: return@getTimerTag
            // Example: interval 2 and a start time saved 30 minutes ago give 7,200,000 + (now −
            // 1,800,000) − now = 5,400,000 ms left. A missing interval returns early, which leaves
            // the countdown view visible with no timer.
            val left = ProductDownTimeManager.getStartTime(timerTag) + interval * 3600_000L - System.currentTimeMillis()
            if (left <= 0) {
                onCountDownEnd()
                return@getTimerTag
            }
            countDownTimer?.cancel()
            countDownTimer = MyCountDownTimer(left).also {
                it.start(object : MyCountDownTimer.OnTimerCallBack {
                    override fun onStart(startTimes: Long) = Unit
                    override fun onTick(times: Long) = Unit
                    override fun onFinish() = onCountDownEnd()
                })
            }
        }
    }

    private var countDownTimer: MyCountDownTimer? = null

    open  fun onCountDownEnd() {
    }

    /**
     * The timer is cancelled first so that onCountDownEnd cannot fire after dismissal.
     * onDismissListener runs after the framework's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
