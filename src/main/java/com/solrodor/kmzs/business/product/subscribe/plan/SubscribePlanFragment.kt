/*
 * Drives a subscription plan page in two tiers, standard and premium, on top of a shared
 * multi-product pay fragment whose hooks it overrides. The tier comes from the "arg_tier"
 * argument. onCreateView builds the view binding once. onViewCreated registers on the event bus,
 * observes config and user state, wires the click areas and fills placeholder benefit text. When
 * the base class reports fetched data or a new selection, the points text, protocol text, pay
 * channel choice and badge are refreshed from the selected product, whose sku external JSON
 * supplies points and a preferred channel. Pay channels are 0 (WeChat), 1 (Alipay) and 24; a
 * product whose sku is on 24 always pays on 24 and is filtered out in the premium tier.
 */
package com.solrodor.kmzs.business.product.subscribe.plan

import com.callaren.phonelogin.data.LoginResultBean
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.solrodor.kmzs.business.home.widget.NestedScrollableHost
import com.solrodor.kmzs.business.product.point.RenewalProtocolDialog
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.spannable.replaceSpanFirst
import com.solrodor.kmzs.spannable.setSpan
import com.tools.pay.entity.PkgConfig
import com.tools.pay.entity.Sku
import com.tools.pay.utils.PayTool
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppEventTracker
import unnamed.SubscribePlanBenefitPopup
import unnamed.ClawAgentManager
import unnamed.CommonUtils
import unnamed.ThemedDrawableBuilder
import unnamed.EmptyBoxBinding
import unnamed.EventBusHolder
import unnamed.FragmentSubscribePlanBinding
import unnamed.GridDividerDecoration
import unnamed.JsonUtils
import unnamed.MarkdownReplyAdapterDelegate
import unnamed.NetworkMonitor
import unnamed.NoticeSpanFactory
import unnamed.NumberFormatUtils
import unnamed.ClawReporter
import unnamed.PremiumBenefitsBinding
import unnamed.ClickActionLambda4
import unnamed.AgreementLinkClickListener
import unnamed.PremiumDialogClickListener2
import unnamed.RenewalNoticeUpdater
import unnamed.ResourceUtils
import unnamed.SpaceItemDecoration
import unnamed.StandardBenefitsBinding
import unnamed.SubscribePlanClickAction
import unnamed.SubscribeObserver2
import unnamed.SubPlanSkuAdapter
import unnamed.SubscribeTier
import unnamed.SubscribeTracker
import unnamed.DialogBindingLambda
import unnamed.ToastUtils
import unnamed.UserSessionManager
import unnamed.setDebouncedClickListener

// 订阅方案 Fragment：承载方案页 UI 与支付交互。
class SubscribePlanFragment : SubBaseMultiFragment() {

    /**
     * onCreateView inflates only while this is null. Every update below goes through safe calls,
     * so updates made before inflation do nothing.
     */
    var binding: FragmentSubscribePlanBinding? = null
    /**
     * Pulsing scale animation on the pay click area. It is started in onFetchDataSuccess and
     * cancelled in onDestroyView.
     */
    var animatorSet: AnimatorSet? = null

    /**
     * Returns false for a logged-in premium member. Otherwise it returns true for a standard
     * member or for any product whose level exceeds 1. Example: a guest with no user info gets
     * false for a level-1 product and true for a level-2 product.
     */
    override fun allowVipPayAgain(product: ProductEntity): Boolean {
        val productLevel = product.productLevel
        val info = UserSessionManager.getUserInfo()
        val isStandardMember = info != null && info.isStandardMember()
        // 已登录的高级会员不允许再次购买
        if (UserSessionManager.isLoggedIn()) {
            val user = UserSessionManager.getUserInfo()
            if (user != null && user.isPremiumMember()) {
                return false
            }
        }
        return isStandardMember || productLevel > 1
    }

    /**
     * The dialog gets the selected product and the first-purchase flag. Its hint is enabled only
     * on the premium tier, and only when no claw agent is alive and none is paused.
     */
    override fun createSubSuccessDialog(): SubBasePaySuccessDialog {
        val dialog = SubSuccessDialog()
        dialog.product = curSelectedProduct
        dialog.firstPurchase = neverSubscribed
        val shouldShowClawHint = getTier() == SubscribeTier.PREMIUM &&
            !ClawAgentManager.hasAliveAgent() && !ClawAgentManager.isPaused()
        dialog.hintEnabled = shouldShowClawHint
        dialog.setDismissListener { DialogBindingLambda(0, dialog)() }
        return dialog
    }

    /**
     * After the base handling, sets uidState to 1. It then launches, through CommonUtils on
     * lifecycleScope, a coroutine that restarts the user refresh with true.
     */
    override fun onPaySuccess(product: ProductEntity) {
        super.onPaySuccess(product)
        UserSessionManager.uidState.value = 1
        CommonUtils.launch(lifecycleScope, null, null, { UserSessionManager.restartRefresh(true) }, 3)
    }

    /**
     * Dismissed and cleared in onDestroyView.
     */
    var popupWindow: SubscribePlanBenefitPopup? = null
    // 用户是否从未订阅过，默认 true
    var neverSubscribed: Boolean = true
    // 指定的支付渠道（-1 表示未指定）
    var payChannelOverride: Int = -1

    /**
     * Read from SubscribeFragment once, when this fragment instance is created. Its ext JSON is
     * parsed again on each call of createRenewalProtocolDialog, createCheckBoxConfig and onLogin.
     */
    var pkgConfig: PkgConfig? = SubscribeFragment.pkgConfig

    /**
     * Returns the older RenewalProtocolDialog only when the package ext sets payWebDialogShow to
     * false and the user is both pending and new. In every other case it returns a
     * RenewalProtocolNewDialog that carries the selected product and the current pay channel. That
     * includes a blank ext or a null parse result.
     */
    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        val pkgConfigExternal = (pkgConfig?.ext ?: "").takeIf { it.isNotBlank() }
            ?.let { JsonUtils.fromJsonClass(PkgConfigExternalInfo::class.java, it) }
        // A blank ext or a null parse result counts as true, meaning the web dialog is shown.
        val isOpen = pkgConfigExternal?.payWebDialogShow ?: true
        val isTrialUserWebDialog = if(!isOpen){
            if(UserSessionManager.pending && PayTool.isNewUser()){
                RenewalProtocolDialog(curSelectedProduct).apply {
                    setOnCancel(ClickActionLambda4(4, this, this@SubscribePlanFragment))
                }
            }else{
                null
            }
        }else if(!isOpen){
            RenewalProtocolDialog(curSelectedProduct).apply {
                setOnCancel(ClickActionLambda4(4, this, this@SubscribePlanFragment))
            }
        }else{
            null
        }

        // The new-style dialog is built whenever the branch above yields null. Its cancel action
        // differs from the older dialog's only in the first argument, 3 instead of 4.
        return isTrialUserWebDialog ?: RenewalProtocolNewDialog().apply {
            product = curSelectedProduct
            payChannel = getPayChannel()
            setOnCancel(ClickActionLambda4(3, this, this@SubscribePlanFragment))
        }
    }

    /**
     * The adapter receives the same page key that onBindPage returns, "page4" or "page5".
     */
    override fun createSubAdapter(): SubBaseProductAdapter {
        return SubPlanSkuAdapter(onBindPage())
    }

    /**
     * The when is exhaustive over the two tiers, so adding a tier requires a branch here.
     */
    override fun onBindPage(): String {
        return when (getTier()) {
            SubscribeTier.PREMIUM -> "page5"
            SubscribeTier.STANDARD -> "page4"
        }
    }

    /**
     * Returning null means no retain dialog is offered when the user leaves this page.
     */
    override fun createExitRetainDialog(): SubBaseRetainDialog? {
        return null
    }

    /**
     * The first flag is true except when payWebDialogShow is false and the user is pending and
     * new. Example: ext false with an old user gives true, and a missing ext gives true. The view
     * list holds the renewal check box, or a fresh View when that box is absent, so the list
     * always has one element.
     */
    override fun createCheckBoxConfig(): CheckBoxConfig {
        val pkgConfigExternal = (pkgConfig?.ext ?: "").takeIf { it.isNotBlank() }
            ?.let { JsonUtils.fromJsonClass(PkgConfigExternalInfo::class.java, it) }
        val webDialogShow = pkgConfigExternal?.payWebDialogShow ?: true
        val notShow= if(!webDialogShow){
            if(UserSessionManager.pending && PayTool.isNewUser()){
                false
            }else{
                true
            }
        }else{
            webDialogShow
        }
        return CheckBoxConfig(
            notShow,
            false,
            listOf(mRenewalCheckBox ?: View(context))
        )
    }

    /**
     * Only the premium tier drops skus. For example, skus on channels 0, 1 and 24 become 0 and 1
     * on premium, while standard keeps all three.
     */
    override fun filterSkuList(list: List<Sku>): List<Sku> {
        // An empty list is returned as is.
        if (list.isEmpty()) return list
        val currentTier = getTier()
        // 若为标准模式则都显示
        if (currentTier == SubscribeTier.STANDARD) return list
        // 高级模式不显示龙虾渠道（24）的商品
        return list.filter { it.payChannel != 24 }
    }

    /**
     * Shows either the standard benefits block or the premium card, by tier. It then fills the
     * points line with a value taken from the product's sku external JSON, highlighted in theme
     * green. A null product, as on first view and on fetch failure, shows the placeholder string.
     */
    fun updatePointsText(product: ProductEntity?) {
        // Decide card vs inline benefits based on current tier style
        val themeGreen = ContextCompat.getColor(requireContext(), R.color.color_FF00A681)
        val isPremiumStyle = getTier() == SubscribeTier.PREMIUM
        val isStandardStyle = getTier() != SubscribeTier.PREMIUM

        // The two flags above are complements, so exactly one of the two blocks is visible after
        // each call.
        binding?.standardBenefits?.root?.visibility = if (isStandardStyle) View.VISIBLE else View.GONE
        binding?.card?.root?.visibility = if (isPremiumStyle) View.VISIBLE else View.GONE

        // Compute the points value shown in both styles
        val pointsValue: String = if (product != null) {
            // Trial skus prefer discountPoints and fall back to renewalPoints when discountPoints
            // is 0 or missing; other skus use renewalPoints. Example: a trial sku with
            // discountPoints 0 and renewalPoints 500 gives 500.
            val discount = if (product.isTrialSku()) {
                val ext = product.sku.external
                (if (ext != null) JsonUtils.fromJsonClass(ProductExternalInfo::class.java, ext)?.discountPoints ?: 0L else 0L).takeIf { it != 0L }
                    ?: (if (ext != null) JsonUtils.fromJsonClass(ProductExternalInfo::class.java, ext)?.renewalPoints ?: 0L else 0L)
            } else {
                val ext = product.sku.external
                if (ext != null) JsonUtils.fromJsonClass(ProductExternalInfo::class.java, ext)?.renewalPoints ?: 0L else 0L
            }
            // A null external or a null parse gives 0 first-purchase points.
            val firstPurchase = run {
                val ext = product.sku.external
                if (ext != null) JsonUtils.fromJsonClass(ProductExternalInfo::class.java, ext)?.firstPurchasePoints ?: 0L else 0L
            }
            // Never-subscribed users get both amounts added. Example: discount 500 plus
            // firstPurchasePoints 200 shows 700 after formatting, while other users see 500.
            val pointsDisplay = if (neverSubscribed) discount + firstPurchase else discount
            // A null result from formatCount falls back to the placeholder string.
            NumberFormatUtils.formatCount(pointsDisplay) ?: getString(R.string.str_subscribe_plan_points_placeholder)
        } else {
            getString(R.string.str_subscribe_plan_points_placeholder)
        }

        // Only the premium card has the extra benefit rows and the info icon. The icon's click
        // action is bound again on every call.
        if (isPremiumStyle) {
            // Card points row highlight
            binding?.card?.tvPremiumPoints?.let { tv ->
                tv.text = highlightSubstring(themeGreen, getString(R.string.str_subscribe_plan_points_standard, pointsValue), pointsValue)
            }
            // Static benefit rows + info icon
            val allDevicesValue = getString(R.string.str_subscribe_plan_benefit_all_value)
            // Each row highlights its value inside the formatted string; if the value is not
            // found, highlightSubstring returns the text unstyled.
            binding?.card?.tvBenefitAll?.let { tv ->
                tv.text = highlightSubstring(themeGreen,getString(R.string.str_subscribe_plan_benefit_all, allDevicesValue), allDevicesValue)
            }
            val clawWeChatValue = getString(R.string.str_subscribe_plan_benefit_lobster_value)
            binding?.card?.tvBenefitLobster?.let { tv ->
                tv.text = highlightSubstring(themeGreen, getString(R.string.str_subscribe_plan_benefit_lobster, clawWeChatValue), clawWeChatValue)
            }
            binding?.card?.ivBenefitInfo?.setDebouncedClickListener(SubscribePlanClickAction(this, 0))
        } else {
            // Standard tier points line
            binding?.standardBenefits?.tvStandardPoints?.let { tv ->
                tv.text = highlightSubstring(themeGreen, getString(R.string.str_subscribe_plan_points_standard, pointsValue), pointsValue)
            }
        }
    }

    /**
     * The observers are kept as fields so that onViewCreated registers these exact instances for
     * config, snapshot and status state.
     */
    val productObserver = SubscribeObserver2(this, 0)

    val userObserver = SubscribeObserver2(this, 1)

    val loginObserver = SubscribeObserver2(this, 2)

    /**
     * Replaced in onViewCreated by a non-blank "source" argument and stays empty otherwise. It is
     * passed to every tracker call.
     */
    var source: String = ""

    /**
     * Cancels the infinite pulse and resets the scale to 1, because the binding and its views
     * outlive the destroyed view. The popup is dismissed before the base class tears down.
     */
    override fun onDestroyView() {
        animatorSet?.cancel()
        animatorSet = null
        binding?.subClickArea?.apply {
            scaleX = 1f
            scaleY = 1f
        }
        popupWindow?.dismiss()
        popupWindow = null
        super.onDestroyView()
        // Checked first because onViewCreated registers only when not already registered.
        if (EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().unregister(this)
        }
    }

    /**
     * Channels offered to the base pay flow: 0, 1 and 24.
     */
    override fun payChanelConfig(): PayChanelConfig {
        return PayChanelConfig(listOf(0, 1, 24))
    }

    /**
     * Shows the Alipay area when the product supports 1 or 24, and the WeChat area when it
     * supports 0. It then picks a default channel and hands it to setSelectedChannel.
     */
    fun updatePayChannels(product: ProductEntity) {
        val channelList = product.supportPayChannel()
        // 支付宝区：只要包含支付宝(1)或龙虾(24)就显示
        val showAliArea = channelList.contains(1) || channelList.contains(24)
        binding?.aliChannelArea?.visibility = if (showAliArea) View.VISIBLE else View.GONE
        // 微信区：包含微信(0)显示
        val showWeChatArea = channelList.contains(0)
        binding?.weChatChannelArea?.visibility = if (showWeChatArea) View.VISIBLE else View.GONE

        // 支付渠道区域不可见时清除选中状态
        val channelArea = binding?.payChannelArea
        // When the parent channel area is hidden, both selections are cleared; setSelectedChannel
        // below then returns without selecting anything.
        if (channelArea != null && channelArea.visibility != View.VISIBLE) {
            binding?.aliChannelArea?.isSelected = false
            binding?.weChatChannelArea?.isSelected = false
        }

        // 默认选择：遍历商品支持的渠道，找到带有 payChannelSelected=1 标志的渠道
        var defaultChan = product.sku.payChannel
        // An override wins here. Channel-24 products always get 24, an override of 24 on any other
        // product maps to 1, and any other override is used as is. Example: override 24 on a
        // product whose sku is on 0 gives 1.
        if (payChannelOverride != -1) {
            defaultChan = if (isLobsterProduct(product)) 24 else if (payChannelOverride != 24) payChannelOverride else 1
        } else {
            // With no override, the last supported channel whose pay sku JSON has
            // payChannelSelected equal to 1 wins. If none has the flag, the sku's own channel
            // stays. Example: channels 1 then 0, both flagged, give 0.
            channelList.forEach {
                val paySku = product.getPaySku(it)
                val ext = paySku?.external
                val selectedChannel = ext?.let { json ->
                    JsonUtils.fromJsonClass(ProductExternalInfo::class.java, json)
                }?.payChannelSelected == 1
                if (selectedChannel) defaultChan = it
            }
        }

        setSelectedChannel(defaultChan)
    }

    /**
     * Channel-24 products pay on 24 regardless of the areas. Otherwise a selected WeChat area
     * means 0, and anything else, including neither area selected, means 1.
     */
    override fun getPayChannel(): Int {
        val selectedProduct = curSelectedProduct
        if (selectedProduct != null && isLobsterProduct(selectedProduct)) {
            return 24
        }
        val selectedChannelId = if (binding?.weChatChannelArea?.isSelected == true) 0 else 1
        return selectedChannelId
    }

    /**
     * After a login started from this page: a result that carries a user resumes the payment the
     * login interrupted (continuePayAfterLogin pays only when a product waits for it).
     */
    fun checkLoginSuccess(loginResultBean: LoginResultBean) {
        if (loginResultBean.userInfo == null) return
        continuePayAfterLogin()
    }

    /**
     * Channel 0 selects the WeChat area; any other value, such as 1 or 24, selects the Alipay
     * area. An open RenewalProtocolNewDialog receives the raw channel, so 24 stays 24 there.
     */
    fun setSelectedChannel(channel: Int) {
        // 支付渠道区域不可见时不处理
        val channelArea = binding?.payChannelArea
        if (channelArea != null && channelArea.visibility != View.VISIBLE) {
            return
        }
        if (channel == 0) {
            binding?.aliChannelArea?.isSelected = false
            binding?.weChatChannelArea?.isSelected = true
        } else {  // 1 或 24
            binding?.aliChannelArea?.isSelected = true
            binding?.weChatChannelArea?.isSelected = false
        }
        (mProtocolDialog as? RenewalProtocolNewDialog)?.payChannel = channel
    }

    /**
     * Subscription products get privacy and service links. Unless the user is pending and new,
     * they also get an auto-renewal notice whose manager phrase is a further link. Other products
     * get the lifetime notice with one service link. LinkMovementMethod is what lets the click
     * spans receive taps, and the transparent highlight hides the pressed-link color.
     */
    fun updateProtocolText(c: ProductEntity) {
        if (c.isSubProduct()) {
            // 订阅类型：相关自动续费协议
            val isShowRenewal = !(UserSessionManager.pending && PayTool.isNewUser())

            // Skipped when the fragment has no context. The dialog product below is still updated
            // in that case.
            context?.let { ctx ->
                val privacyClickStr = "《${getString(R.string.string_privacy)}》"
                val serviceClickStr = "《${getString(R.string.str_protocol_vip_service)}》"

                val protocol =
                    getString(R.string.str_sub_protocol, privacyClickStr, serviceClickStr)
                val renewalStr = getString(R.string.str_renewal_manager)

                val autoRenewalNotice = if (isShowRenewal)
                    getString(R.string.str_sub_refund_hint, renewalStr)
                else
                    ""

                val content = protocol + autoRenewalNotice

                val spannableString = SpannableString(content)

                val noticeColor = ContextCompat.getColor(ctx, R.color.color_FF0D0B1A)

                // Precondition: str_sub_protocol must contain both bracketed titles, since setSpan
                // rejects a start index of -1. The 《》 wrapping keeps the search from matching the
                // bare title words elsewhere.
                val indexPrivacy = content.indexOf(privacyClickStr)
                val indexService = content.indexOf(serviceClickStr)

                spannableString.setSpan(
                    AgreementLinkClickListener(noticeColor, this@SubscribePlanFragment, privacyClickStr, 0),
                    indexPrivacy,
                    indexPrivacy + privacyClickStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    AgreementLinkClickListener(noticeColor, this@SubscribePlanFragment, serviceClickStr, 1),
                    indexService,
                    indexService + serviceClickStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if (isShowRenewal) {
                    // lastIndexOf targets the manager phrase in the appended notice rather than an
                    // earlier match in the protocol text. The >= 0 check skips the span if the
                    // phrase is absent.
                    val indexRenewal = content.lastIndexOf(renewalStr)
                    if (indexRenewal >= 0) {
                        spannableString.setSpan(
                            PremiumDialogClickListener2(noticeColor, this@SubscribePlanFragment),
                            indexRenewal,
                            indexRenewal + renewalStr.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                binding?.tvProtocol?.text = spannableString
                binding?.tvProtocol?.highlightColor =
                    ContextCompat.getColor(ctx, R.color.transparent)
                binding?.tvProtocol?.movementMethod = LinkMovementMethod.getInstance()
            }

            (mProtocolDialog as? RenewalProtocolNewDialog)?.apply {
                // An open new-style dialog follows the current selection.
                product = c
            }
        } else {
            // 非续费手动续费：终身会员协议
            context?.let { ctx ->
                val privacyStr = getString(R.string.str_protocol_vip_service)

                val memberNotice =
                    getString(
                        R.string.pay_str_member_notice_bottom_forever,
                        privacyStr
                    )

                val spannableString = SpannableString(memberNotice)
                // Same precondition: the lifetime notice string must contain the service title for
                // the span range to be valid.
                val protocolIndex = memberNotice.indexOf(privacyStr)
                val protocolColor = ContextCompat.getColor(ctx, R.color.color_FF0D0B1A)

                spannableString.setSpan(
                    PremiumDialogClickListener2(
                        this@SubscribePlanFragment,
                        protocolColor
                    ),
                    protocolIndex, protocolIndex + privacyStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding?.tvProtocol?.text = spannableString
                binding?.tvProtocol?.highlightColor =
                    ContextCompat.getColor(ctx, R.color.transparent)
                binding?.tvProtocol?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Reads "arg_tier" as an exact enum name and re-reads the arguments on each call. A missing
     * argument, or a name valueOf rejects such as lower-case "premium", falls back to STANDARD.
     */
    fun getTier(): SubscribeTier {
        val tier = arguments?.getString("arg_tier")
        if (tier != null) {
            val parsed = runCatching { SubscribeTier.valueOf(tier) }.getOrNull()
            if (parsed != null) return parsed
        }
        return SubscribeTier.STANDARD
    }

    // 登录后若当前用户已是高级会员，则提示并关闭方案页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        // Only code 17 with a LoginEvent payload is handled. Because the thread mode is MAIN, the
        // toast and the activity finish run on the UI thread.
        if (event.code == 17 && event.msg is LoginEvent) {
            val user = UserSessionManager.getUserInfo()
            if (user != null && user.isPremiumMember()) {
                val msg = getString(R.string.str_subscribe_plan_already_premium)
                ToastUtils.show(msg)
                activity?.finish()
            }
        }
    }

    /**
     * Sets the notice to 12dp, then builds it from the selected product. Trial skus name the trial
     * days and price, and subscription skus name the price. The plain string is returned to the
     * base class, while a styled copy is posted to the notice view through RenewalNoticeUpdater,
     * so it is applied later from the view's message queue. With no product or another product
     * type, the base text is used.
     */
    override fun getRenewalNotice(
        renewalPrice: String,
        period: String
    ): String? {
        binding?.tvProtocolText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        return curSelectedProduct?.let { p ->
            when {
                p.isTrialSku() -> {
                    val text = getString(R.string.str_try_day_format, p.sku.trialDays)
                    // Example: renewalPrice "18" and period "month" give "¥18/month".
                    val price = "¥${renewalPrice}/${period}"
                    val trialNotice = getString(R.string.str_try_sku_renewal_notice, text, price)
                    val color = ResourceUtils.getColor(R.color.color_FF0D0B1A)
                    // replaceSpanFirst styles only the first occurrence of each piece, so the days
                    // text and the price text each get their own span.
                    val span = trialNotice
                        .replaceSpanFirst(text, false, 0, NoticeSpanFactory(color, 3))
                        .replaceSpanFirst(price, false, 0, NoticeSpanFactory(color, 4))
                    binding?.tvProtocolText?.post(RenewalNoticeUpdater(this, trialNotice, span, 0))
                    trialNotice
                }

                p.isSubProduct() -> {
                    val renewalRate = "¥${renewalPrice}/${period}"
                    val rate = "${renewalRate}"
                    val renewalMonthRate = getString(R.string.str_subscribe_plan_renewal_anytime, "¥${renewalPrice}/${period}")
                    val color = ResourceUtils.getColor(R.color.color_FF0D0B1A)
                    val span = renewalMonthRate.replaceSpanFirst(rate, false, 0, NoticeSpanFactory(color, 5))
                    binding?.tvProtocolText?.post(RenewalNoticeUpdater(this, renewalMonthRate, span, 1))
                    renewalMonthRate
                }

                else -> super.getRenewalNotice(renewalPrice, period)
            }
        } ?: super.getRenewalNotice(renewalPrice, period)
    }

    /**
     * More than three products scroll horizontally. Otherwise a vertical grid gets one column per
     * product, and one product or none gets 2 spans. Examples: 5 products give a horizontal list,
     * 3 give a grid of 3, and 1 gives a grid of 2.
     */
    override fun setRecyclerViewLayoutManager() {
        val layoutManager = if (mProducts.size > 3) {
            LinearLayoutManager(getContext()).apply { orientation = RecyclerView.HORIZONTAL }
        } else {
            val gridSpan = if (mProducts.size > 1) {
                mProducts.size.coerceAtMost(3)
            } else {
                2
            }
            GridLayoutManager(getContext(), gridSpan).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        mRecyclerView?.layoutManager = layoutManager

        // Without a context, the layout manager is still set but the decorations are left
        // unchanged.
        val ctx = context ?: return
        for (i in 0 until (mRecyclerView?.itemDecorationCount ?: 0)) {
            mRecyclerView?.removeItemDecorationAt(i)
        }
        // Grid layouts get a transparent divider 8dp thick. Horizontal lists get a
        // SpaceItemDecoration from a transparent themed shape with 6dp corners.
        val itemDecoration = when (layoutManager) {
            is GridLayoutManager -> {
                val typedArray = ctx.obtainStyledAttributes(GridDividerDecoration.ATTRS)
                typedArray.getDrawable(0) ?: ColorDrawable(ResourceUtils.getColor(android.R.color.white))
                typedArray.recycle()
                val width = CommonUtils.dp2px(8)
                val color = ColorDrawable(ResourceUtils.getColor(R.color.transparent))
                GridDividerDecoration().apply {
                    dividerSize = CommonUtils.dp2px(1)
                    orientation = GridLayoutManager.VERTICAL
                    bounds = Rect()
                    divider = color
                    // dividerSize is assigned twice. The later value, 8dp, is the one kept.
                    dividerSize = width
                    orientation = GridLayoutManager.VERTICAL
                }
            }
            else -> SpaceItemDecoration(ThemedDrawableBuilder(ctx).apply {
                shapeType = LinearLayoutManager.HORIZONTAL
                cornerRadius = CommonUtils.dp2px(6)
                setBackgroundColor(R.color.transparent)
            })
        }
        mRecyclerView?.addItemDecoration(itemDecoration)
    }

    /**
     * Runs the same four refreshes as onFetchDataSuccess, in the same order, for each new
     * selection, and resets the pay button text.
     */
    override fun onProductSelectChanged(product: ProductEntity, position: Int) {
        updatePointsText(product)
        updateProtocolText(product)
        updatePayChannels(product)
        updateLobsterBadge(product)
        binding?.tvContinue?.text = getString(R.string.str_continue_text)
    }

    // 视图构建
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates once and binds every child by id; a missing id throws with the resource name,
        // so the layout must keep every id used here. Later calls return the existing root.
        if (binding == null) {
            val view = inflater.inflate(R.layout.fragment_subscribe_plan, container, false)

            // 按 ID 查找子 View，缺失时抛出异常
            fun <T : View> requireChild(parent: View, id: Int): T =
                ViewBindings.findChildViewById<T>(parent, id)
                    ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

            val aliChannelArea = requireChild<ConstraintLayout>(view, R.id.aliChannelArea)
            val aliCheck = requireChild<AppCompatImageView>(view, R.id.aliCheck)
            val aliPay = requireChild<AppCompatTextView>(view, R.id.aliPay)
            val bottomArea = requireChild<ConstraintLayout>(view, R.id.bottomArea)
            val bottomContentTop = requireChild<Barrier>(view, R.id.bottomContentTop)
            val contentArea = requireChild<NestedScrollView>(view, R.id.contentArea)
            val emptyBox = EmptyBoxBinding.bind(requireChild<View>(view, R.id.emptyBox))
            val goPayIcon = requireChild<AppCompatImageView>(view, R.id.goPayIcon)
            // Checked for presence only; the binding keeps no field for it.
            requireChild<View>(view, R.id.guideline)
            val jointMemberArea = requireChild<ConstraintLayout>(view, R.id.jointMemberArea)
            val jointMemberIcons = requireChild<FrameLayout>(view, R.id.jointMemberIcons)
            val jointMemberTextArea = requireChild<LinearLayoutCompat>(view, R.id.jointMemberTextArea)
            val payChannelArea = requireChild<LinearLayoutCompat>(view, R.id.payChannelArea)

            // The benefit blocks are included layouts, and their children are looked up inside
            // each include root. That is why both blocks can use the id tvBenefitPoints.
            val premiumBenefitsView = requireChild<View>(view, R.id.premiumBenefits)
            val ivBenefitInfo = requireChild<AppCompatImageView>(premiumBenefitsView, R.id.ivBenefitInfo)
            val ivPremiumDecor = requireChild<AppCompatImageView>(premiumBenefitsView, R.id.ivPremiumDecor)
            val premiumBenefitList = requireChild<LinearLayoutCompat>(premiumBenefitsView, R.id.premiumBenefitList)
            val tvBenefitAll = requireChild<AppCompatTextView>(premiumBenefitsView, R.id.tvBenefitAll)
            val tvBenefitLobster = requireChild<AppCompatTextView>(premiumBenefitsView, R.id.tvBenefitLobster)
            val tvPremiumPoints = requireChild<AppCompatTextView>(premiumBenefitsView, R.id.tvBenefitPoints)
            val tvPremiumTitle = requireChild<AppCompatTextView>(premiumBenefitsView, R.id.tvPremiumTitle)
            val premiumBenefits = PremiumBenefitsBinding(
                premiumBenefitsView as ConstraintLayout, ivBenefitInfo, ivPremiumDecor, premiumBenefitList,
                tvBenefitAll, tvBenefitLobster, tvPremiumPoints, tvPremiumTitle, 5
            )

            val scrollHost = requireChild<NestedScrollableHost>(view, R.id.scrollHost)
            val sheetBg = requireChild<AppCompatImageView>(view, R.id.sheetBg)
            val skuPayGroup = requireChild<Group>(view, R.id.skuPayGroup)

            val standardBenefitsView = requireChild<View>(view, R.id.standardBenefits)
            val ivStandardDecor = requireChild<AppCompatImageView>(standardBenefitsView, R.id.ivStandardDecor)
            val standardBenefitList = requireChild<LinearLayoutCompat>(standardBenefitsView, R.id.standardBenefitList)
            // Same id as the premium points view; it resolves here because the search starts at
            // the standard block.
            val tvStandardPoints = requireChild<AppCompatTextView>(standardBenefitsView, R.id.tvBenefitPoints)
            val tvStandardTitle = requireChild<AppCompatTextView>(standardBenefitsView, R.id.tvStandardTitle)
            val standardBenefits = StandardBenefitsBinding(
                standardBenefitsView as ConstraintLayout, ivStandardDecor, standardBenefitList,
                tvStandardPoints, tvStandardTitle, 7
            )

            val subBack = requireChild<AppCompatImageView>(view, R.id.sub_back)
            val subBackCountDown = requireChild<AppCompatTextView>(view, R.id.sub_back_countDown)
            val subBtPay = requireChild<AppCompatTextView>(view, R.id.sub_bt_pay)
            val subBtPayScript = requireChild<AppCompatTextView>(view, R.id.sub_bt_pay_script)
            val subClickArea = requireChild<ConstraintLayout>(view, R.id.subClickArea)
            val subRecyclerView = requireChild<RecyclerView>(view, R.id.sub_recyclerView)
            val subRenewalCheckBox = requireChild<AppCompatCheckBox>(view, R.id.sub_renewal_check_box)
            val subRenewalNotice = requireChild<AppCompatTextView>(view, R.id.sub_renewal_notice)
            val tvJointMemberTitle = requireChild<AppCompatTextView>(view, R.id.tvJointMemberTitle)
            val tvProtocol = requireChild<AppCompatTextView>(view, R.id.tvProtocol)
            val weChatChannelArea = requireChild<ConstraintLayout>(view, R.id.weChatChannelArea)
            val wechatCheck = requireChild<AppCompatImageView>(view, R.id.wechatCheck)
            val wechatPay = requireChild<AppCompatTextView>(view, R.id.wechatPay)

            // The arguments are positional, so their order must match the binding's constructor.
            // The cast requires the inflated root to be a ConstraintLayout.
            binding = FragmentSubscribePlanBinding(
                view as ConstraintLayout,
                aliChannelArea, aliCheck, aliPay, bottomArea, bottomContentTop,
                contentArea, emptyBox, goPayIcon, jointMemberArea, jointMemberIcons,
                jointMemberTextArea, payChannelArea, premiumBenefits, scrollHost, sheetBg,
                skuPayGroup, standardBenefits, subBack, subBackCountDown, subBtPay,
                subBtPayScript, subClickArea, subRecyclerView, subRenewalCheckBox, subRenewalNotice,
                tvJointMemberTitle, tvProtocol, weChatChannelArea, wechatCheck, wechatPay
            )
        }
        return binding?.root
    }

    /**
     * Does nothing when the activity is gone or finishing. The trial flag needs a parsed ext with
     * payWebDialogShow false and a pending new user. Unlike the dialog checks, a missing ext gives
     * false here.
     */
    override fun onLogin() {
        val activity = activity ?: return
        if (activity.isFinishing) return
        val pkgConfigExternal = (pkgConfig?.ext ?: "").takeIf { it.isNotBlank() }
            ?.let { JsonUtils.fromJsonClass(PkgConfigExternalInfo::class.java, it) }
        val isTrialUser = pkgConfigExternal != null && !pkgConfigExternal.payWebDialogShow &&
            UserSessionManager.pending && PayTool.isNewUser()
        UserSessionManager.startLogin(activity, MarkdownReplyAdapterDelegate(this), isTrialUser)
    }

    // 事件上报
    override fun onPageShowEvent() {
        // Sends a generic show event, then the page show with source, style and tier key.
        AppEventTracker.track("pay_show")
        SubscribeTracker.trackPageShow(source, getStyleArgument(), getTierStyleKey())
    }

    /**
     * Maps STANDARD to "std" and anything else to "advance".
     */
    fun getTierStyleKey(): String = if (getTier() == SubscribeTier.STANDARD) "std" else "advance"

    /**
     * A missing style argument becomes an empty string.
     */
    fun getStyleArgument(): String = arguments?.getString("arg_style") ?: ""

    /**
     * Reports the sku id and display price along with source, style and tier key. The launch,
     * success and failure events below reuse the same values.
     */
    override fun onPayClickEvent(product: ProductEntity) {
        AppEventTracker.track("pay_click")
        SubscribeTracker.trackPayClick(
            source,
            product.sku.id,
            product.sku.showPrice.toString(),
            getStyleArgument(),
            getTierStyleKey()
        )
    }

    override fun onStartLaunchPayPage(product: ProductEntity, payChanel: Int) {
        super.onStartLaunchPayPage(product, payChanel)
        SubscribeTracker.trackLaunchPayPage(source, product.sku.id, product.sku.showPrice.toString(), getStyleArgument(), getTierStyleKey())
    }


    override fun onPaySuccessEvent(product: ProductEntity, payChanel: Int) {
        AppEventTracker.track("pay_success")
        val price = product.sku.showPrice.toString()
        SubscribeTracker.trackPaySuccess(source, product.sku.id, price, getStyleArgument(), getTierStyleKey())
        // Success is also reported to ClawReporter with an empty error message.
        ClawReporter.reportRenewResult(source, "", true)
    }

    override fun onPayFailedEvent(product: ProductEntity, payChanel: Int, code: Int, msg: String) {
        SubscribeTracker.trackPayFailed(source, product.sku.id, product.sku.showPrice.toString(), msg, getStyleArgument(), getTierStyleKey())
        // Failure passes a message built from the code and msg.
        ClawReporter.reportRenewResult(source, SubscribeTracker.buildPayErrorMessage(code, msg), false)
    }

    /**
     * Logs user-state id 1 only for a new, pending user without autoRefresh, and 0 otherwise. It
     * then shows the content, hides the empty box, and refreshes from the selected product, or
     * hides the badge when nothing is selected. Finally it starts the pulse.
     */
    override fun onFetchDataSuccess() {
        val tool = PayTool
        val id = if(tool.isNewUser() && UserSessionManager.pending && !UserSessionManager.autoRefresh) 1 else 0
        SubscribeTracker.trackUserState(id, tool.isNewUser(), UserSessionManager.pending, UserSessionManager.autoRefresh)
        SubscribeTracker.trackFetchSuccess(source, getStyleArgument(), getTierStyleKey())
        binding?.nestedScrollView?.setVisibility(View.VISIBLE)
        binding?.emptyBox?.root?.setVisibility(View.GONE)
        binding?.skuPayGroup?.setVisibility(View.VISIBLE)
        binding?.tvContinue?.text = getString(R.string.str_continue_text)

        val currentProduct = curSelectedProduct
        if (currentProduct != null) {
            updatePointsText(currentProduct)
            updateProtocolText(currentProduct)
            updatePayChannels(currentProduct)
            updateLobsterBadge(currentProduct)
        } else {
            // 未选中商品时隐藏
            updateLobsterBadge(null)
        }

        val clickArea = binding?.subClickArea ?: return
        // A running animator is left alone, so a repeated fetch does not start a second pulse on
        // the same view.
        if (animatorSet == null || !animatorSet!!.isRunning) {
            // Each axis goes from 1.0 to 1.05 and back to 1.0. With INFINITE repeat and REVERSE
            // mode it keeps pulsing until cancelled. The set's 1000ms duration applies to each
            // child animator.
            val scaleXAnim = ObjectAnimator.ofFloat(clickArea, "scaleX", 1.0f, 1.05f, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(clickArea, "scaleY", 1.0f, 1.05f, 1.0f)
            animatorSet = AnimatorSet().apply {
                scaleXAnim.repeatCount = ValueAnimator.INFINITE
                scaleYAnim.repeatCount = ValueAnimator.INFINITE
                scaleXAnim.repeatMode = ValueAnimator.REVERSE
                scaleYAnim.repeatMode = ValueAnimator.REVERSE
                playTogether(scaleXAnim, scaleYAnim)
                duration = 1000L
                start()
            }
        }
    }

    override fun onFetchDataFailed() {
        // The reason is "500" when the network is validated and "700" otherwise.
        SubscribeTracker.trackFetchFailed(if(NetworkMonitor.getInstance().isValidated) "500: fetch service api failed" else "700: network error", source, getStyleArgument(), getTierStyleKey())
        // Resets the benefits to the placeholder and hides the badge. The empty box with its
        // reload text is shown, and the sku and pay group is hidden.
        updatePointsText(null)
        updateLobsterBadge(null)
        binding?.nestedScrollView?.setVisibility(View.VISIBLE)
        binding?.emptyBox?.root?.setVisibility(View.VISIBLE)
        binding?.skuPayGroup?.setVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration and the three observers are attached before super.onViewCreated runs.
        // Observing with viewLifecycleOwner ties each observer to this view's lifetime.
        if (!EventBusHolder.getDefault().isRegistered(this)) EventBusHolder.getDefault().register(this)

        arguments?.getString("source")?.let {
           // A blank argument keeps the previous source value.
           source = it.takeIf { it.isNotBlank() } ?: source
        }
        // 观察数据变化
        SubscribeFragment.configLiveData.observe(viewLifecycleOwner, productObserver)

        UserSessionManager.snapshotState.observe(viewLifecycleOwner, userObserver)

        UserSessionManager.statusState.observe(viewLifecycleOwner, loginObserver)

        super.onViewCreated(view, savedInstanceState)
        SubscribeTracker.trackPageCreated(source, getStyleArgument(), getTierStyleKey())
        // With no user info, neverSubscribed keeps its default of true.
        val user = UserSessionManager.getUserInfo()
        if (user != null) {
            neverSubscribed = user.isNeverSub
        }

        binding?.aliChannelArea?.setDebouncedClickListener(SubscribePlanClickAction(this, 1))
        binding?.weChatChannelArea?.setDebouncedClickListener(SubscribePlanClickAction(this, 2))

        binding?.subClickArea?.setDebouncedClickListener(SubscribePlanClickAction(this, 3))
        binding?.emptyBox?.reloadText?.setDebouncedClickListener(SubscribePlanClickAction(this, 4))

        // 初始化权益文案
        updatePointsText(null)
    }

    /**
     * Hidden on the premium tier and for a null product. It is visible only on the standard tier
     * when the product's sku is on channel 24.
     */
    fun updateLobsterBadge(product: ProductEntity?) {
        val premiumBadge = binding?.premiumBadge
        if (getTier() == SubscribeTier.STANDARD && isLobsterProduct(product)) {
            premiumBadge?.visibility = View.VISIBLE
        } else {
            premiumBadge?.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        // 高亮子串：将文本中的某一段使用指定颜色加粗显示
        @JvmStatic
        fun highlightSubstring(themeColor: Int, fullText: String, sub: String): CharSequence {
            // Only the first occurrence is styled, and a missing substring returns the text
            // unstyled. Example: "500" in "Get 500 points" is colored and bolded from index 4 to
            // 7.
            val start = fullText.indexOf(sub).takeIf { it >= 0 } ?: return fullText
            return fullText.setSpan(ForegroundColorSpan(themeColor), start, start + sub.length)
                .setSpan(StyleSpan(Typeface.BOLD), start, start + sub.length)
        }

        @JvmStatic
        fun isLobsterProduct(product: ProductEntity?): Boolean {
            // Checks the product's own sku channel; a null product gives false.
            return product?.sku?.payChannel == 24
        }
    }

}
