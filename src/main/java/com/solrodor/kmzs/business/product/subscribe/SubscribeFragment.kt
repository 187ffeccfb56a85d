/*
 * Runs a subscription purchase page by overriding SubBaseMultiFragment hooks for fetch success and
 * failure, product selection, payment events and dialog creation. It fills the views, chooses a
 * payment channel and sends analytics from those hooks. onCreateView binds the layout by hand into
 * a cached binding. onViewCreated registers for EventBus messages, observes three LiveData sources
 * through SubscribeObserver, writes the fixed feature texts and attaches click handlers. The
 * shared companion pkgConfig decides, in three methods, whether the renewal hint counts as shown,
 * and that choice picks the protocol dialog and the login mode. onDestroyView unregisters and
 * stops the countdown, and onDestroy cancels the pulse animation on the pay button.
 */
package com.solrodor.kmzs.business.product.subscribe

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.base.SubBaseMultiFragment
import com.base.subscribe.base.SubBasePaySuccessDialog
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.CheckBoxConfig
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.bean.ProductExternalInfo
import com.solrodor.kmzs.business.product.point.RenewalProtocolDialog
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.spannable.replaceSpanFirst
import com.solrodor.kmzs.spannable.setSpan
import com.solrodor.kmzs.widget.CountdownTimerView
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.StatusBar
import com.tools.pay.entity.PkgConfig
import com.tools.pay.utils.PayTool
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgreementClickListener
import unnamed.AnalyticsEvents
import unnamed.Analytics
import unnamed.AppGlobalsAccess
import unnamed.ChatUtils
import unnamed.ClawPptHelper
import unnamed.ClickActionLambda4
import unnamed.EventBusHolder
import unnamed.LoginListener2
import unnamed.NetworkMonitor
import unnamed.NumberFormatUtil
import unnamed.PayHelper
import unnamed.ResendCountDownTimer
import org.greenrobot.eventbus.Subscribe
import unnamed.SubProductAdapter
import unnamed.SubscribeClickHandler
import unnamed.SubscribeClickListener
import unnamed.SubscribeObserver
import unnamed.FragmentSubscribeBinding
import unnamed.ToastUtils2
import unnamed.UserSessionManager
import unnamed.setDebouncedClickListener

class SubscribeFragment : SubBaseMultiFragment() {

    companion object {
        /**
         * Shared by every instance. createRenewalProtocolDialog, onLogin and createCheckBoxConfig
         * read it, and while it is null they all treat the renewal hint as shown.
         */
        var pkgConfig: PkgConfig? = null

        /**
         * Starts as null. Each view observes it in onViewCreated through configObserver, tied to
         * viewLifecycleOwner.
         */
        val configLiveData = MutableLiveData<PkgConfig?>(null)

        /**
         * Returns true only when the product's default sku has pay channel 24, so a null product
         * or null sku gives false. getPayChannel uses it to force channel 24, and the fetch and
         * selection hooks use it to show jointMemberArea.
         */
        fun isWechatChannel(product: ProductEntity?): Boolean {
            if (product?.sku?.payChannel == 24) return true
            return false
        }
    }

    /**
     * Assigned once in onCreateView and never cleared in this class, so a recreated view reuses
     * the same binding. Every access uses ?. because hooks may run before inflation.
     */
    var binding: FragmentSubscribeBinding? = null

    /**
     * The repeating scale animation on subClickArea. The old set is cancelled and replaced on each
     * successful fetch, and onDestroy cancels it.
     */
    var animatorSet: AnimatorSet? = null

    /**
     * Passed to every subscription analytics call. No code in this class assigns it another value.
     */
    var pageName : String = ""

    /**
     * Defaults to true. onViewCreated overwrites it from isNeverSub when user info exists, and
     * createSubSuccessDialog passes it on.
     */
    var firstPurchase = true

    /**
     * -1 means no channel has been recorded, so onProductSelectChanged takes the default from the
     * product. No code in this class body writes it.
     */
    var selectedPayChannel: Int = -1

    /**
     * The integer gives the observer's role as wired in onViewCreated: 0 for configLiveData, 1 for
     * snapshotState and 2 for statusState.
     */
    val configObserver = SubscribeObserver(this, 0)

    val snapshotObserver = SubscribeObserver(this, 1)

    val statusObserver = SubscribeObserver(this, 2)

    /**
     * The same id, "page5", is given to SubProductAdapter in createSubAdapter.
     */
    override fun onBindPage() = "page5"

    /**
     * Example: a new user with pending=true and autoRefresh=true gives triggerType 0. Only a new
     * user with pending set and autoRefresh off gives 1.
     */
    override fun onFetchDataSuccess() {
        val triggerType: Int = if (PayTool.isNewUser() && UserSessionManager.pending && !UserSessionManager.autoRefresh) {
            1
        } else {
            0
        }

        val newUser = PayTool.isNewUser()
        val pending = UserSessionManager.pending
        val autoRefresh = UserSessionManager.autoRefresh

        AnalyticsEvents.trackSubShowTarget(triggerType, newUser, pending, autoRefresh)
        AnalyticsEvents.trackLoadSkuSuccess(null, null, null)
        // closeDownTime comes from the countdown field of the sku's external JSON, in seconds, and
        // is converted to milliseconds: countdown 5 gives 5000. When external is present but does
        // not parse, the earlier value is kept; with no external it becomes 0.
        val product = curSelectedProduct
        val external = product?.sku?.external
        if (external != null) {
            val productExternalInfo = PayHelper.fromJsonClass(ProductExternalInfo::class.java, external)
            if (productExternalInfo != null) {
                closeDownTime = productExternalInfo.countdown * 1000L
            }
        } else {
            closeDownTime = 0L
        }

        // Success hides the error box and shows the product areas; onFetchDataFailed does the
        // reverse.
        binding?.let {
            it.emptyBox.visibility = View.GONE
            it.topArea.visibility = View.VISIBLE
            it.bottomArea.visibility = View.VISIBLE
        }
        val curProduct = curSelectedProduct
        if (curProduct != null) {
            // showPrice is divided by 100 for display, so 1990 becomes "19.9". Dividing by 100
            // always terminates, so divide without a scale never throws here, and toPlainString
            // avoids exponent notation.
            val finalPrice = BigDecimal.valueOf(curProduct.sku.showPrice)
                .divide(BigDecimal(100)).toPlainString()
            binding?.subBtPay?.text = getString(R.string.string_at_last_buy, finalPrice)
            if (isWechatChannel(curProduct)) {
                binding?.jointMemberArea?.visibility = View.VISIBLE
            } else {
                binding?.jointMemberArea?.visibility = View.GONE
            }
        }

        // Pulses the pay area from scale 1.0 up to 1.05 and back, with 1000 ms per animator cycle,
        // repeating in reverse without end. Cancelling the old set first keeps repeated fetches
        // from stacking animations on the same view.
        binding?.subClickArea?.let { anim ->
            val scaleX = ObjectAnimator.ofFloat(anim, "scaleX", 1.0f, 1.05f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(anim, "scaleY", 1.0f, 1.05f, 1.0f)
            animatorSet?.cancel()
            animatorSet = AnimatorSet()
            scaleX.repeatCount = ValueAnimator.INFINITE
            scaleY.repeatCount = ValueAnimator.INFINITE
            scaleX.repeatMode = ValueAnimator.REVERSE
            scaleY.repeatMode = ValueAnimator.REVERSE
            animatorSet?.playTogether(scaleX, scaleY)
            animatorSet?.duration = 1000
            animatorSet?.start()
        }

        // The countdown restarts from 30 minutes once the last saved start is 30 minutes old
        val lastTime = ClawPptHelper.getBalanceState().getLong2("sku_count_down_time", 0L)

        // lastTime defaults to 0 when nothing is saved, so a first visit always takes the restart
        // branch and stores the current time.
        val currentTime = System.currentTimeMillis()
        val interval = (currentTime - lastTime)
        // Example: a start saved 10 minutes ago gives interval 600000 and a remaining time of
        // (1800000 - 600000) / 1000 = 1200 s, so the timer resumes at 20 minutes. The saved start
        // is not rewritten in this branch. Integer division drops leftover milliseconds, so
        // 1200500 ms remaining gives 1200 s.
        if (interval < 1800000L) {
            val intervals = (1800000L - interval) / 1000
            // The running timer is cancelled before the new one is attached, so only one timer
            // drives the view.
            binding?.countDownTime?.let { timerView ->
                timerView.countDownTimer?.cancel()
                timerView.countDownTimer = null
                timerView.countDownTimer = ResendCountDownTimer(intervals * 1000L, timerView).start()
            }
        } else {
            ClawPptHelper.getBalanceState().putLong2("sku_count_down_time", currentTime)
            binding?.countDownTime?.let { timerView ->
                timerView.countDownTimer?.cancel()
                timerView.countDownTimer = null
                timerView.countDownTimer = ResendCountDownTimer(1800000L, timerView).start()
            }
        }
    }

    /**
     * The reported code depends on NetworkMonitor's isValidated: 500 when the network is
     * validated, 700 otherwise.
     */
    override fun onFetchDataFailed() {
        val errorMsg =
            if (NetworkMonitor.getInstance().isValidated) "500: fetch service api failed" else "700: network error"
        AnalyticsEvents.trackLoadSkuFail(errorMsg, null, null, null)

        binding?.let { view ->
            view.emptyBox.visibility = View.VISIBLE
            view.topArea.visibility = View.GONE
            view.bottomArea.visibility = View.GONE
            // The reload text gets handler tag 1, attached again on every failure.
            view.tvReload.setDebouncedClickListener(SubscribeClickHandler(this, 1))
        }
    }

    /**
     * Builds the clickable agreement text under the pay button. Subscription products get two
     * bracketed agreement links plus an optional renewal-management link. Other products get one
     * service link inside a different template.
     */
    private fun updateProtocolText(product: ProductEntity) {
        val isSubProduct = product.isSubProduct()
        if (isSubProduct) {
            // The renewal hint is hidden only for a pending new user; every other combination
            // shows it.
            val showRenewalHint = !UserSessionManager.pending || !PayTool.isNewUser()
            val context = context
            if (context != null) {
                // The names are wrapped in 《》 before formatting. The span ranges come from indexOf
                // on the final string, so each covers the first occurrence of its bracketed name.
                val privacyStr = "《${getString(R.string.string_privacy)}》"
                val sServiceStr = "《${getString(R.string.str_protocol_vip_service)}》"
                val protocolStr = getString(R.string.str_sub_protocol, privacyStr, sServiceStr)
                val renewalAnyTime = getString(R.string.str_renewal_manager)
                val fullStr = if (showRenewalHint) {
                    protocolStr + getString(R.string.str_sub_refund_hint, renewalAnyTime)
                } else {
                    protocolStr
                }
                val spannableString = SpannableString(fullStr)
                val privacyStart = fullStr.indexOf(privacyStr)
                val sServiceStart = fullStr.indexOf(sServiceStr)
                val textColor = ContextCompat.getColor(context, R.color.color_FF0D0B1A)
                val privacyClick =
                    AgreementClickListener(textColor, this, privacyStr, 1)
                val sServiceClick = AgreementClickListener(
                    textColor,
                    this,
                    sServiceStr,
                    0
                )
                spannableString.setSpan(
                    privacyClick,
                    privacyStart,
                    privacyStart + privacyStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    sServiceClick,
                    sServiceStart,
                    sServiceStart + sServiceStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if (showRenewalHint) {
                    // lastIndexOf targets the occurrence inside the appended refund hint even if
                    // the same words appear earlier in the protocol text. The >= 0 check skips the
                    // span when the text lacks them.
                    val indexOf = fullStr.lastIndexOf(renewalAnyTime)
                    if (indexOf >= 0) {
                        val renewalClick = SubscribeClickListener(textColor, this)
                        spannableString.setSpan(
                            renewalClick,
                            indexOf,
                            indexOf + renewalAnyTime.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                binding?.tvProtocol?.text = spannableString
                // The transparent highlight stops a coloured flash on tap, and LinkMovementMethod
                // is what lets the click spans receive touches.
                binding?.tvProtocol?.highlightColor = ContextCompat.getColor(context, R.color.transparent)
                binding?.tvProtocol?.movementMethod = LinkMovementMethod.getInstance()
            }
            // A RenewalProtocolNewDialog is kept pointed at the newly selected product; other
            // dialog types are left alone.
            val mProtocolDialog = mProtocolDialog
            if (mProtocolDialog is RenewalProtocolNewDialog) {
                mProtocolDialog.product = product
            }
        } else {
            // This branch runs for non-subscription products and only when a context is attached.
            // It spans the plain service name, without brackets.
            context?.let {
                val sServiceStr = getString(R.string.str_protocol_vip_service)
                val protocolStr = getString(R.string.pay_str_member_notice_bottom_forever, sServiceStr)
                val spannableString = SpannableString(protocolStr)
                val start = protocolStr.indexOf(sServiceStr)
                val sErviceClick = SubscribeClickListener(this, ContextCompat.getColor(it, R.color.color_FF0D0B1A))
                spannableString.setSpan(sErviceClick, start, start + sServiceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding?.tvProtocol?.text = spannableString
                binding?.tvProtocol?.highlightColor = ContextCompat.getColor(it, R.color.transparent)
                binding?.tvProtocol?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Sets the points line and the pay button price for the selected product from the sku's
     * external JSON. For a trial sku, discountPoints wins when it is non-zero, otherwise
     * renewalPoints is used: discount 0 and renewal 500 shows 500. Missing or unparsable JSON
     * gives 0.
     */
    private fun updatePointsText(mSelectedProduct: ProductEntity) {
        val renewalPoints: Long = if (mSelectedProduct.isTrialSku()) {
            val externalInfo = mSelectedProduct.sku.external?.let {
                PayHelper.fromJsonClass(ProductExternalInfo::class.java, it)
            }
            val discountPoints = externalInfo?.discountPoints ?: 0L
            if (discountPoints == 0L) {
                externalInfo?.renewalPoints ?: 0L
            } else {
                discountPoints
            }
        } else {
            mSelectedProduct.sku.external?.let {
                PayHelper.fromJsonClass(ProductExternalInfo::class.java, it)
            }?.renewalPoints ?: 0L
        }
        // First-purchase points come from the same external JSON and are read for every sku type.
        val firstPurchasePoints =
            (mSelectedProduct.sku.external?.let {
                PayHelper.fromJsonClass(ProductExternalInfo::class.java, it)
            }?.firstPurchasePoints ?: 0L)


        val renewalPointsStr = NumberFormatUtil.formatCount(renewalPoints)
        val firstPurchasePointsStr = NumberFormatUtil.formatCount(firstPurchasePoints)

        val userInfo = UserSessionManager.getUserInfo()
        // When no user info exists the user counts as never subscribed, so the first-purchase
        // clause is appended.
        val neverSub = userInfo?.isNeverSub() ?: true
        val mStringBuilder = StringBuilder()
        val featureStr = getString(R.string.str_sub_feature_one_before, renewalPointsStr)
        mStringBuilder.append(featureStr)
        // The bold range is found by searching the built text for the formatted number, so it
        // marks that number's first match.
        val renewalPointsIndexStart = mStringBuilder.indexOf(renewalPointsStr)
        val renewalPointsIndexEnd = renewalPointsIndexStart + renewalPointsStr.length


        // -1 marks that no first-purchase clause was appended, which selects the single-span
        // branch below.
        var firstIndexStart = -1
        var firstIndexEnd = -1
        if (neverSub) {
            val context = AppGlobalsAccess.getAppContext()
            val languageTag = context.resources.configuration.locales[0].toLanguageTag()
            LogHelper.d("SystemUtil", "languageTag:$languageTag")
            val tmpLanguageTag: String = languageTag.lowercase()
            if (tmpLanguageTag.contains("zh")) {
                mStringBuilder.append(",") // 在中文的时候加英文逗号
            } else {
                mStringBuilder.append(",") // 在英文的时候加英文逗号
            }
            val firstFeatureStrParam2 = getString(R.string.str_sub_feature_one_after, firstPurchasePointsStr)
            mStringBuilder.append(firstFeatureStrParam2)
            firstIndexStart = mStringBuilder.indexOf(firstPurchasePointsStr)
            firstIndexEnd = firstIndexStart + firstPurchasePointsStr.length
        }

        // Zero renewal points hide the whole points block, even when first-purchase points are
        // non-zero.
        if (renewalPoints != 0L) {
            binding?.llSubPointInfo?.visibility = View.VISIBLE
            if (firstIndexStart != -1) {
                binding?.tvFeatureFour?.text = mStringBuilder.toString()
                    .setSpan(StyleSpan(Typeface.BOLD), renewalPointsIndexStart, renewalPointsIndexEnd)
                    .setSpan(StyleSpan(Typeface.BOLD), firstIndexStart, firstIndexEnd)
            } else {
                binding?.tvFeatureFour?.text = mStringBuilder.toString()
                    .setSpan(StyleSpan(Typeface.BOLD), renewalPointsIndexStart, renewalPointsIndexEnd)
            }
        } else {
            binding?.llSubPointInfo?.visibility = View.GONE
        }


        // Writes the same "/100" display price as onFetchDataSuccess, so each product change
        // refreshes the button text.
        val finalPrice = BigDecimal.valueOf(mSelectedProduct.sku.showPrice)
            .divide(BigDecimal(100)).toPlainString()
        binding?.subBtPay?.text = getString(R.string.string_at_last_buy, finalPrice)
    }

    /**
     * Channel 0 selects the WeChat area, and any other value, including 1 and 24, selects the Ali
     * area. The early return happens only when the binding exists and payChannelArea is hidden.
     * With no binding the selection is skipped but a RenewalProtocolNewDialog still receives the
     * channel.
     */
    fun updateChannelSelection(payChannel: Int) {
        val view: FragmentSubscribeBinding? = binding
        if (view != null && view.payChannelArea.visibility != View.VISIBLE) {
            return
        }
        if (payChannel == 0) {
            view?.aliChannelArea?.isSelected = false
            view?.weChatChannelArea?.isSelected = true
        } else {
            view?.aliChannelArea?.isSelected = true
            view?.weChatChannelArea?.isSelected = false
        }

        val mProtocolDialog = mProtocolDialog
        if (mProtocolDialog is RenewalProtocolNewDialog) {
            mProtocolDialog.payChannel = payChannel
        }
    }

    /**
     * Channels 1 or 24 show the Ali area and channel 0 shows the WeChat area. Both selections are
     * cleared while payChannelArea itself is hidden.
     */
    override fun onProductSelectChanged(product: ProductEntity, index: Int) {
        updateProtocolText(product)
        val supportPayChannels = product.supportPayChannel()
        val supported : Boolean = supportPayChannels.contains(1) || supportPayChannels.contains(24)
        binding?.let {
            it.aliChannelArea.visibility = if (supported) View.VISIBLE else View.GONE
            it.weChatChannelArea.visibility = if (supportPayChannels.contains(0))
                View.VISIBLE else View.GONE

            if (it.payChannelArea.visibility != View.VISIBLE) {
                it.aliChannelArea.isSelected = false
                it.weChatChannelArea.isSelected = false
            }
        }


        // With a recorded choice, a channel-24 product forces 24, and otherwise the choice is kept
        // unless it is 24, which falls back to 1. With no choice, the sku default applies,
        // overridden by each supported channel whose paySku external has payChannelSelected == 1,
        // so the last flagged channel in list order wins. Example: default 1, supported [0, 1],
        // channel 0 flagged gives 0.
        var curSelectType: Int
        if (selectedPayChannel != -1) {
            if (isWechatChannel(product)) {
                curSelectType = 24
            } else if (selectedPayChannel != 24) {
                curSelectType = selectedPayChannel
            } else {
                curSelectType = 1
            }
        } else {
            curSelectType = product.sku.payChannel
            supportPayChannels.forEach { payChannel ->
                val paySku = product.getPaySku(payChannel)
                val externalInfo =
                    paySku?.external?.let { PayHelper.fromJsonClass(ProductExternalInfo::class.java, it) }
                if (externalInfo != null && externalInfo.payChannelSelected == 1) {
                    curSelectType = payChannel
                }
            }
        }
        updateChannelSelection(curSelectType)

        // jointMemberArea is shown only for channel-24 products, matching onFetchDataSuccess.
        binding?.jointMemberArea?.visibility = if (!isWechatChannel(product)) View.GONE else View.VISIBLE

        updatePointsText(product)
    }



    /**
     * Returns 24 whenever the selected product is a channel-24 product. Otherwise it returns 0 if
     * the WeChat area is selected, and 1 in all other cases, including when no binding exists yet.
     */
    override fun getPayChannel(): Int {
        val headArgs = curSelectedProduct

        val curProduct =
            if (!isWechatChannel(headArgs)) null else headArgs
        if (curProduct != null) {
            return 24
        }
        val result = binding?.let {
            if (it.weChatChannelArea.isSelected)
                0
            else
                1
        } ?: 1

        return result
    }

    /**
     * Forces the notice text size to 12dp. For trial and subscription products it builds the
     * notice, colours its parameters, and returns the plain string. The coloured version is posted
     * to the view's queue, so it is written after this call returns. Other products, or no
     * selection, fall through to the base notice.
     */
    override fun getRenewalNotice(renewalPrice: String, period: String): String? {
        binding?.let {
            it.subRenewalNotice.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 12f
            )
        }
        val product = curSelectedProduct
        if (product != null) {
            if (product.isTrialSku()) {
                val param = getString(
                    R.string.str_try_day_format,
                    product.sku.trialDays
                )
                // Example: renewalPrice "19.9" with period "month" gives "¥19.9/month".
                // replaceSpanFirst colours only its first occurrence in the notice.
                val param2 = "¥$renewalPrice/$period"
                val renewalNotice = getString(
                    R.string.str_try_sku_renewal_notice,
                    param,
                    param2
                )
                val color = ChatUtils.getColor(R.color.color_FF0D0B1A)
                val noticeSpan = renewalNotice.replaceSpanFirst(param) { _, _ ->
                    ForegroundColorSpan(color)
                }.replaceSpanFirst(param2) { _, _ ->
                    ForegroundColorSpan(color)
                }
                binding?.subRenewalNotice?.post {
                    binding?.let {
                        it.subRenewalNotice.text = noticeSpan
                    }

                }
                return renewalNotice
            } else if (product.isSubProduct()) {
                // The price text is rebuilt identically inside getString, so param2 matches the
                // substring that replaceSpanFirst searches for.
                val param2 = "¥$renewalPrice/$period"
                val renewalNotice = getString(
                    R.string.str_subscribe_plan_renewal_anytime,
                    "${"¥"}$renewalPrice/$period"
                )
                val color = ChatUtils.getColor(R.color.color_FF0D0B1A)
                val noticeSpan = renewalNotice.replaceSpanFirst(param2) { _, _ ->
                    ForegroundColorSpan(color)
                }
                binding?.subRenewalNotice?.post {
                    binding?.let {
                        it.subRenewalNotice.text = noticeSpan
                    }
                }
                return renewalNotice
            }
            return super.getRenewalNotice(renewalPrice, period)
        }

        return super.getRenewalNotice(renewalPrice, period)
    }

    /**
     * Returning null means no retain dialog is created for this page.
     */
    override fun createExitRetainDialog(): SubBaseRetainDialog? {
        return null
    }

    override fun onPaySuccess(product: ProductEntity) {
        super.onPaySuccess(product)
        // After the base success handling, the shared uidState is set to 1.
        UserSessionManager.uidState.value = 1
        lifecycleScope.launch {

        }
    }

    /**
     * showRenewalHint is true unless pkgConfig.ext parses and its payWebDialogShow is false.
     * RenewalProtocolDialog is used only when that flag is false and the user is a pending new
     * user. Otherwise a RenewalProtocolNewDialog gets the current product and channel, which
     * updateProtocolText and updateChannelSelection keep up to date later. The cancel action is
     * tagged 1 or 0 to match the dialog type.
     */
    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        val config = pkgConfig
        val showRenewalHint = if (config == null) {
            true
        } else {
            val ext = config.ext ?: ""
            if (ext.isBlank()) {
                true
            } else {
                val payExternal = PayHelper.fromJsonClass(PkgConfigExternalInfo::class.java, ext)
                if (payExternal == null) {
                    true
                } else {
                    payExternal.payWebDialogShow
                }
            }
        }

        if (!showRenewalHint && UserSessionManager.pending && PayTool.isNewUser()) {
            val dialog = RenewalProtocolDialog(curSelectedProduct)
            dialog.setOnCancel(ClickActionLambda4(1, dialog, this))
            return dialog
        }
        val rw =  RenewalProtocolNewDialog().also { dialog ->
            dialog.product = curSelectedProduct
            dialog.payChannel = getPayChannel()
            dialog.setOnCancel(ClickActionLambda4(0, dialog, this))
        }

        return rw
    }

    override fun createSubAdapter(): SubBaseProductAdapter {
        // The adapter receives the same page id that onBindPage returns.
        return SubProductAdapter("page5").also {
            SubscribeClickHandler(this@SubscribeFragment, 0)
        }
    }

    override fun payChanelConfig(): PayChanelConfig {
        // Declares channels 0, 1 and 24 to the base class, in that order.
        val channels = listOf(
            0,
            1,
            24
        )
        LogHelper.d("SubscribeFragment", "payChannel = $channels")
        return PayChanelConfig(channels)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates only on the first call; later calls return the cached root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            val rootView = inflater.inflate(
                R.layout.fragment_subscribe,
                container,
                false
            )
            // Every required child view is looked up; the id of the first missing one is reported
            var viewId = R.id.aliChannelArea
            // Each lookup sets viewId before searching. When a lookup returns null, return@bind
            // leaves only this run block, so viewId still names the missing view and the throw
            // below reports it.
            run bind@{
                val aliChannelArea = ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.aliCheck
                ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId) ?: return@bind
                viewId = R.id.aliPay
                ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.bottom_area
                val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.cbClick
                ViewBindings.findChildViewById<View>(rootView, viewId) ?: return@bind
                viewId = R.id.countDownTime
                val countDownTime = ViewBindings.findChildViewById<CountdownTimerView>(rootView, viewId) ?: return@bind
                viewId = R.id.empty_box
                val emptyBox = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, viewId) ?: return@bind
                viewId = R.id.featureBox
                ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.goPayIcon
                ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId) ?: return@bind
                viewId = R.id.ivBanner
                ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId) ?: return@bind
                viewId = R.id.jointMemberArea
                val jointMemberArea = ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.jointMemberIcons
                ViewBindings.findChildViewById<FrameLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.jointMemberTextArea
                ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, viewId) ?: return@bind
                viewId = R.id.llSubPointInfo
                val llSubPointInfo = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, viewId) ?: return@bind
                viewId = R.id.payChannelArea
                val payChannelArea = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, viewId) ?: return@bind
                viewId = R.id.status_bar
                ViewBindings.findChildViewById<StatusBar>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_back
                ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_back_countDown
                ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_bt_pay
                val subBtPay = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_bt_pay_script
                ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.subClickArea
                val subClickArea = ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_question
                val subQuestion = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_recyclerView
                ViewBindings.findChildViewById<RecyclerView>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_renewal_check_box
                val subRenewalCheckBox = ViewBindings.findChildViewById<AppCompatCheckBox>(rootView, viewId) ?: return@bind
                viewId = R.id.sub_renewal_notice
                val subRenewalNotice = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.topArea
                val topArea = ViewBindings.findChildViewById<NestedScrollView>(rootView, viewId) ?: return@bind
                viewId = R.id.top_placeholder
                ViewBindings.findChildViewById<StatusBar>(rootView, viewId) ?: return@bind
                viewId = R.id.tvFeatureFour
                val tvFeatureFour = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvFeatureOne
                val tvFeatureOne = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvFeatureThree
                val tvFeatureThree = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvFeatureTitle
                val tvFeatureTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvFeatureTwo
                val tvFeatureTwo = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvJointMemberTitle
                ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvProtocol
                val tvProtocol = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.tvReload
                val tvReload = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                viewId = R.id.weChatChannelArea
                val weChatChannelArea = ViewBindings.findChildViewById<ConstraintLayout>(rootView, viewId) ?: return@bind
                viewId = R.id.wechatCheck
                ViewBindings.findChildViewById<AppCompatImageView>(rootView, viewId) ?: return@bind
                viewId = R.id.wechatPay
                ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) ?: return@bind
                // Only views used elsewhere in this class are passed to the binding; the rest are
                // checked for presence and then discarded.
                val bind = FragmentSubscribeBinding(
                    rootView as ConstraintLayout,
                    aliChannelArea, bottomArea, countDownTime, emptyBox,
                    jointMemberArea, llSubPointInfo, payChannelArea, subBtPay,
                    subClickArea, subQuestion, subRenewalCheckBox, subRenewalNotice, topArea,
                    tvFeatureFour, tvFeatureOne, tvFeatureThree, tvFeatureTitle, tvFeatureTwo,
                    tvProtocol, tvReload, weChatChannelArea
                )
                binding = bind
                // run is inline, so this return exits onCreateView itself and skips the exception
                // below.
                return binding?.root
            }
            val resourceName = rootView.resources.getResourceName(viewId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The isRegistered guard matters because the same instance can reach onViewCreated again
        // after its view is recreated, and EventBus rejects registering a subscriber twice.
        if (!EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().register(this)
        }
        // The observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
        // and are added again with the next view.
        configLiveData.observe(viewLifecycleOwner, configObserver)
        UserSessionManager.snapshotState.observe(viewLifecycleOwner, snapshotObserver)
        UserSessionManager.statusState.observe(viewLifecycleOwner, statusObserver)
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // The font file is read from the app's assets each time the view is created.
            val wdchFont = Typeface.createFromAsset(it.assets, "ttf/wdch_font.ttf")

            binding?.tvFeatureTitle?.typeface = wdchFont
            val featureTitleParam = getString(R.string.str_sub_feature_title_param)
            val featureTitle = getString(R.string.str_sub_feature_title_format, featureTitleParam)
            // Each feature line is a template plus a parameter. indexOf locates the parameter in
            // the formatted text so that only it is coloured or bolded.
            val featureTitleStart = featureTitle.indexOf(featureTitleParam)
            val featureTitleEnd = featureTitleStart + featureTitleParam.length
            binding?.tvFeatureTitle?.text = featureTitle.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF00A681")),
                featureTitleStart,
                featureTitleEnd
            )


            val featureOneParam = getString(R.string.str_sub_feature_text_infinite_param)
            val featureOneStr = getString(R.string.str_sub_feature_text_infinite_format, featureOneParam)
            val featureOneIndexStart = featureOneStr.indexOf(featureOneParam)
            val featureOneIndexEnd = featureOneIndexStart + featureOneParam.length
            binding?.tvFeatureOne?.text = featureOneStr.setSpan(
                StyleSpan(Typeface.BOLD),
                featureOneIndexStart,
                featureOneIndexEnd
            )

            val tvFeatureTwoParam = getString(R.string.str_sub_feature_two_param)
            val tvFeatureTwo = getString(R.string.str_sub_feature_two_format, tvFeatureTwoParam)
            val tvFeatureTwoIndexStart = tvFeatureTwo.indexOf(tvFeatureTwoParam)
            val tvFeatureTwoIndexEnd = tvFeatureTwoIndexStart + tvFeatureTwoParam.length
            binding?.tvFeatureTwo?.text = tvFeatureTwo.setSpan(
                StyleSpan(Typeface.BOLD),
                tvFeatureTwoIndexStart,
                tvFeatureTwoIndexEnd
            )

            val featureThreeParam1 = getString(R.string.str_sub_feature_three_param_one)
            val featureThreeParam2 = getString(R.string.str_sub_feature_three_param_two)
            val featureThree = getString(R.string.str_sub_feature_three_format, featureThreeParam1, featureThreeParam2)

            // Both parameters are located separately, and each span covers the first match of its
            // own parameter.
            val featureThreeIndexStart1 = featureThree.indexOf(featureThreeParam1)
            val featureThreeIndexEnd1 = featureThreeIndexStart1 + featureThreeParam1.length

            val featureThreeIndexStart2 = featureThree.indexOf(featureThreeParam2)
            val featureThreeIndexEnd2 = featureThreeIndexStart2 + featureThreeParam2.length
            binding?.tvFeatureThree?.text = featureThree.setSpan(StyleSpan(Typeface.BOLD), featureThreeIndexStart1, featureThreeIndexEnd1)
                .setSpan(StyleSpan(Typeface.BOLD), featureThreeIndexStart2, featureThreeIndexEnd2)


            val featureFourParam1 = getString(R.string.str_sub_feature_four_param_one)
            val featureFourParam2 = getString(R.string.str_sub_feature_four_param_two)
            val featureFour = getString(R.string.str_sub_feature_four_format, featureFourParam1, featureFourParam2)

            val featureFourIndexStart1 = featureFour.indexOf(featureFourParam1)
            val featureFourIndexEnd1 = featureFourIndexStart1 + featureFourParam1.length

            val featureFourIndexStart2 = featureFour.indexOf(featureFourParam2)
            val featureFourIndexEnd2 = featureFourIndexStart2 + featureFourParam2.length
        }
        AnalyticsEvents.trackLoadSku(null, null, null)
        val userInfo = UserSessionManager.getUserInfo()
        if (userInfo != null) {
            // Without user info, firstPurchase keeps its current value, true by default.
            firstPurchase = userInfo.isNeverSub()
        }
        binding?.let { view ->
            view.subQuestion.setDebouncedClickListener(SubscribeClickHandler(this, 2))
            view.aliChannelArea.setDebouncedClickListener(SubscribeClickHandler(this, 3))
            view.weChatChannelArea.setDebouncedClickListener(SubscribeClickHandler(this, 4))
        }
    }

    override fun onPayFailedEvent(
        product: ProductEntity,
        code: Int,
        subCode: Int,
        msg: String
    ) {
        // The price is sent as the raw showPrice value, not the "/100" display value used on the
        // button.
        AnalyticsEvents.trackSubscriptionFailShort(pageName, product.sku.id, product.sku.showPrice.toString(), msg)
    }

    override fun onPaySuccessEvent(product: ProductEntity, code: Int) {
        Analytics.trackEventSimple("pay_success")
        AnalyticsEvents.trackSubscriptionSuccess(
            pageName,
            product.sku.id,
            product.sku.showPrice.toString(),
            null,
            null
        )
    }

    override fun onPayClickEvent(product: ProductEntity) {
        Analytics.trackEventSimple("pay_click")
        AnalyticsEvents.trackSubscriptionClick(
            pageName,
            product.sku.id,
            product.sku.showPrice.toString(),
            null,
            null
        )
    }

    /**
     * The base class handles the launch first, then the pay-start event is logged.
     */
    override fun onStartLaunchPayPage(product: ProductEntity, channelOption: Int) {
        super.onStartLaunchPayPage(product, channelOption)
        AnalyticsEvents.trackSubscriptionPayStart(
            pageName,
            product.sku.id,
            product.sku.showPrice.toString(),
            null,
            null
        )
    }

    /**
     * EventBus delivers this on the main thread. Only code 17 carrying a LoginEvent is handled: a
     * logged-in VIP user sees a toast and the hosting activity is finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        when (event.code) {
            17 -> {
                val lastResult = event.msg
                if (lastResult is LoginEvent) {
                    if (UserSessionManager.isLoggedIn()) {
                        if (UserSessionManager.getUserInfo()?.isVip() == true
                            || UserSessionManager.getUserInfo()?.isVip() == true
                        ) {
                            ToastUtils2.showMessage(getString(R.string.str_already_vip_number))
                            activity?.finish()
                        }
                    }
                }
            }
        }

    }

    override fun onPageShowEvent() {
        Analytics.trackEventSimple("pay_show")
        AnalyticsEvents.trackSubscriptionShow(pageName, null,null)
    }


    /**
     * Does nothing when the activity is gone or finishing. The last argument is true only when
     * payWebDialogShow is configured false and the user is a pending new user, the same condition
     * that picks RenewalProtocolDialog.
     */
    override fun onLogin() {
        LogHelper.e("SubscribeFragment", "start-login")
        val fragmentActivity = activity
        if (fragmentActivity == null || fragmentActivity.isFinishing) {
            return
        }
        var showRenewalHint = true

        val config = pkgConfig
        if (config == null) {
            showRenewalHint = true
        } else {
            val ext = config.ext ?: ""
            if (ext.isBlank()) {
                showRenewalHint = true
            } else {
                val payExternal = PayHelper.fromJsonClass(PkgConfigExternalInfo::class.java, ext)
                if (payExternal == null) {
                    showRenewalHint = true
                } else {
                    showRenewalHint = payExternal.payWebDialogShow
                }
            }
        }

        UserSessionManager.startLogin(
            fragmentActivity, LoginListener2(this),
            !showRenewalHint && UserSessionManager.pending && PayTool.isNewUser()
        )
    }


    /**
     * Unregistering stops events from reaching a fragment with no view. The countdown is cancelled
     * so it stops ticking on a detached view, while the binding itself is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().unregister(this)
        }
        binding?.countDownTime?.let { timerView ->
            timerView.countDownTimer?.cancel()
            timerView.countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled here rather than in onDestroyView, so it lives until the
        // fragment itself is destroyed.
        animatorSet?.cancel()
        animatorSet = null
    }


    /**
     * hintEnabled is always false here. firstPurchase is the value captured in onViewCreated.
     */
    override fun createSubSuccessDialog(): SubBasePaySuccessDialog {
        return SubSuccessDialog().also {
            it.product = curSelectedProduct
            it.firstPurchase = firstPurchase
            it.hintEnabled = false
        }
    }

    /**
     * The first flag is false only when ext parses with payWebDialogShow false and the user is a
     * pending new user. A null config, or a blank or unparsable ext, gives true; payWebDialogShow
     * false with pending off also gives true.
     */
    override fun createCheckBoxConfig(): CheckBoxConfig {
        val config = pkgConfig
        val hintConfig = if (config == null) {
            true
        } else {
            val ext = config.ext ?: ""
            val showFlag = if (ext.isBlank()) {
                true
            } else {
                val payExternal = PayHelper.fromJsonClass(PkgConfigExternalInfo::class.java, ext)
                if (payExternal == null) {
                    true
                } else {
                    val hintConfig = payExternal.payWebDialogShow
                    if (hintConfig) {
                        hintConfig
                    } else {
                        if (UserSessionManager.pending && PayTool.isNewUser()) {
                            false
                        } else {
                            true
                        }
                    }
                }
            }
            showFlag
        }
        return CheckBoxConfig(
            hintConfig,
            false,
            listOf(
                mRenewalCheckBox ?: View(context)
            )
        )
    }

}
