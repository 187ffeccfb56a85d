/*
 * Loads product SKUs off the main thread and shows them in a bottom-sheet purchase dialog. For the
 * selected product it fills in the points total, the renewal price, the payment channel and the
 * agreement text, then passes the chosen SKU to PaySdk. onCreateView builds the CarryVideoBinding
 * that every later method reaches through the nullable binding field. onViewCreated wires the
 * adapter and click listeners and launches loadSkus, which ends by calling updatePriceTexts and
 * starting the pay button pulse. FLAG_SECURE is set on both the dialog window and the host
 * activity window while the dialog is started, and onStop removes it from the activity only if
 * onStart added it.
 */
package com.solrodor.kmzs.business.product.subscribe.plan

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.bean.ProductEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ProductExternalInfo
import com.solrodor.kmzs.spannable.setSpan
import com.tools.pay.PaySdk
import com.tools.pay.utils.PayTool
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AgreementLinkClickListener
import unnamed.AnalyticsEvents
import unnamed.Analytics
import unnamed.AccountBanManager
import unnamed.CarryVideoBinding
import unnamed.DialogShowListener
import unnamed.EmptyBoxBinding
import unnamed.GridDividerDecoration
import unnamed.ListDividerDecoration
import unnamed.NetworkMonitor
import unnamed.NumberFormatUtil
import unnamed.PaymentResultHandler
import unnamed.PayHelper
import unnamed.PremiumDialogClickListener
import unnamed.PremiumDialogClickListener2
import unnamed.QuerySkusCoroutine
import unnamed.ReportUtils
import unnamed.StringUtils
import unnamed.SubPlanSkuAdapter
import unnamed.ThemedDrawableBuilder
import unnamed.UiActionLambda
import unnamed.UserSessionManager
import unnamed.dpToPx
import unnamed.getColor
import unnamed.getResString
import unnamed.setDebouncedClickListener

/**
 * The state that updatePriceTexts, getPayChannel and startPay read across user interactions lives
 * in the mutable fields below.
 */
class PremiumSubscribeDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared at the end of onDestroyView, so every access goes through a
     * safe call or an early return.
     */
    var binding: CarryVideoBinding? = null

    /**
     * Holds the looping scale animation on the pay area; loadSkus starts one only when this is
     * null or not running, and onDestroyView cancels and clears it.
     */
    var pulseAnimator: AnimatorSet? = null

    companion object {
        /**
         * Zero fallback, converted to Long, used whenever a product's external JSON or one of its
         * points fields is absent.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created in onViewCreated; getPayChannel and loadSkus read it without a check, so they must
     * not run before onViewCreated.
     */
    lateinit var skuAdapter: SubPlanSkuAdapter

    /**
     * Both page identifiers are passed unchanged to every AnalyticsEvents call in this class.
     */
    val pageCode = "claw_pop"
    val pageType = "advance"

    /**
     * Stays true unless onViewCreated finds user info; while it is true, updatePriceTexts adds the
     * first-purchase points to the displayed total.
     */
    var neverSubscribed: Boolean = true
    /**
     * Guards startPay against a second payment; it is set true when a payment starts, and only
     * code outside this class can set it back.
     */
    var paying = false
    /**
     * Records whether onStart itself added FLAG_SECURE to the activity window, so onStop clears it
     * only in that case and leaves a flag set elsewhere in place.
     */
    var windowFlagAdded = false

    /**
     * -1 means the user has not chosen a channel; any other value makes updatePriceTexts prefer it
     * over the product's configured default.
     */
    var preferredPayChannel = -1

    override fun getTheme(): Int = R.style.BottomSheetDialog

    /**
     * Sets FLAG_SECURE on the dialog window as soon as the window exists, which keeps its content
     * out of screenshots and screen recordings, and attaches a show listener that receives this
     * fragment and the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // 直接设置防截屏flag
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // 设置BottomSheetDialog的显示监听
        (dialog as? BottomSheetDialog)?.setOnShowListener(DialogShowListener(this, dialog, 4))
        return dialog
    }

    /**
     * Makes the sheet size itself to its content, capped at 90% of the screen height, and opens it
     * fully expanded; skipCollapsed makes a downward drag hide it rather than stop at the
     * collapsed state. Example: on a 2400 px tall screen, maxHeight is (2400 * 0.9f).toInt() =
     * 2160 px.
     */
    fun setupBottomSheet(dialog: BottomSheetDialog?) {
        // Does nothing when the dialog is null or its design_bottom_sheet container cannot be
        // found.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            // 动态调整高度：设置为WRAP_CONTENT让内容自适应
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning the params object requests a new layout; changing the height field alone
            // would not be applied until something else triggered one.
            bottomSheet.layoutParams = layoutParams

            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.skipCollapsed = true
            behavior.isFitToContents = true

            // 设置最大高度为屏幕高度的90%，防止内容过高
            val screenHeight = resources.displayMetrics.heightPixels
            val maxHeight = (screenHeight * 0.9f).toInt()
            behavior.maxHeight = maxHeight

            // 设置状态为EXPANDED，根据内容自适应高度
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to container, then looks up every child the binding needs;
        // requireChild throws a NullPointerException that names the missing resource, so a layout
        // lacking any of these views fails here rather than on first use.
        val root = inflater.inflate(R.layout.dialog_premium_subscribe, container, false)
        // 依次查找子View，缺少时抛出异常
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val aliChannelArea = requireChild<ConstraintLayout>(R.id.aliChannelArea)
        val aliCheck = requireChild<AppCompatImageView>(R.id.aliCheck)
        val aliPay = requireChild<AppCompatTextView>(R.id.aliPay)
        val background = requireChild<AppCompatImageView>(R.id.background)
        val benefitList = requireChild<LinearLayoutCompat>(R.id.benefitList)
        val bottomContentTop = requireChild<Barrier>(R.id.bottomContentTop)
        val btnClose = requireChild<AppCompatImageView>(R.id.btnClose)
        val emptyBox = EmptyBoxBinding.bind(requireChild<View>(R.id.emptyBox))
        val guideline = requireChild<View>(R.id.guideline)
        // headerArea is looked up only to confirm that it exists; the binding does not keep it.
        requireChild<ConstraintLayout>(R.id.headerArea)
        val ivLobster = requireChild<AppCompatImageView>(R.id.ivLobster)
        val ivLogo = requireChild<AppCompatImageView>(R.id.ivLogo)
        val payChannelArea = requireChild<LinearLayoutCompat>(R.id.payChannelArea)
        val payClickArea = requireChild<ConstraintLayout>(R.id.payClickArea)
        val rvSkus = requireChild<RecyclerView>(R.id.rvSkus)
        val sheetBg = requireChild<AppCompatImageView>(R.id.sheetBg)
        val skuPayGroup = requireChild<Group>(R.id.skuPayGroup)
        val subRenewalCheckBox = requireChild<AppCompatCheckBox>(R.id.subRenewalCheckBox)
        val tvBenefitOnline = requireChild<AppCompatTextView>(R.id.tvBenefitOnline)
        val tvGainPoints = requireChild<AppCompatTextView>(R.id.tvGainPoints)
        val tvPay = requireChild<AppCompatTextView>(R.id.tvPay)
        val tvProtocol = requireChild<AppCompatTextView>(R.id.tvProtocol)
        val tvRenewalNotice = requireChild<AppCompatTextView>(R.id.tvRenewalNotice)
        val tvStandardExpire = requireChild<AppCompatTextView>(R.id.tvStandardExpire)
        val tvTitle = requireChild<AppCompatTextView>(R.id.tvTitle)
        val weChatChannelArea = requireChild<ConstraintLayout>(R.id.weChatChannelArea)
        val wechatCheck = requireChild<AppCompatImageView>(R.id.wechatCheck)
        val wechatPay = requireChild<AppCompatTextView>(R.id.wechatPay)

        // The root is cast to ConstraintLayout, so the layout's top-level element must be one, or
        // this throws ClassCastException.
        binding = CarryVideoBinding(
            root as ConstraintLayout,
            aliChannelArea,
            aliCheck,
            aliPay,
            background,
            benefitList,
            bottomContentTop,
            btnClose,
            emptyBox,
            guideline,
            ivLobster,
            ivLogo,
            payChannelArea,
            payClickArea,
            rvSkus,
            sheetBg,
            skuPayGroup,
            subRenewalCheckBox,
            tvBenefitOnline,
            tvGainPoints,
            tvPay,
            tvProtocol,
            tvRenewalNotice,
            tvStandardExpire,
            tvTitle,
            weChatChannelArea,
            wechatCheck,
            wechatPay
        )
        return root
    }

    override fun onDestroyView() {
        // 停止动画
        pulseAnimator?.cancel()
        // Cancelling can leave the pay area mid-pulse, so its scale is reset to 1 first; binding
        // is cleared only after super.onDestroyView, so these resets still reach the view.
        pulseAnimator = null
        binding?.payClickArea?.scaleX = 1f
        binding?.payClickArea?.scaleY = 1f
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        activity?.window?.let { window ->
            // 检查防截屏flag是否已设置，如果没有则设置
            if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                // The flag is added only when the activity window lacks it, and windowFlagAdded
                // remembers the change so onStop undoes only what this method did.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                windowFlagAdded = true
            }
        }

        // super.onStart shows the dialog, and the steps after it act on the shown window:
        // FLAG_SECURE is set on the dialog window again, the window is stretched to MATCH_PARENT
        // in both directions, and the sizing from setupBottomSheet is applied anew.
        super.onStart()

        // 在super.onStart()之后再次设置防截屏flag
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // 修复窗口布局
        fixWindowLayout(dialog as? BottomSheetDialog)

        // 重新应用BottomSheet设置
        refreshBottomSheet()
    }

    override fun onStop() {
        // Runs super first, then removes FLAG_SECURE from the activity window only if onStart
        // added it; the flag on the dialog window is left as it is.
        super.onStop()

        // 恢复窗口属性
        if (windowFlagAdded) {
            windowFlagAdded = false
            activity?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * Returns at once for a null dialog. Otherwise it stretches the dialog window to fill the
     * screen in both width and height, then reassigns the sheet's existing CoordinatorLayout
     * params to itself, which requests a layout pass with them.
     */
    fun fixWindowLayout(dialog: BottomSheetDialog?) {
        if (dialog == null) return

        // 修复窗口宽度：确保Dialog使用MATCH_PARENT
        dialog.window?.let { window ->
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // 重新设置设计元素的布局参数
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            val layoutParams = bottomSheet.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                bottomSheet.layoutParams = layoutParams
            }
        }
    }

    /**
     * When the dialog is missing or is not a BottomSheetDialog, the cast yields null and
     * setupBottomSheet does nothing.
     */
    fun refreshBottomSheet() {
        val bottomSheetDialog = dialog as? BottomSheetDialog
        setupBottomSheet(bottomSheetDialog)
    }

    /**
     * Refreshes everything that depends on one product: the points total, the renewal notice,
     * which pay channels are shown and which one is selected, and the agreement text with its tap
     * targets. Returns at once when binding is null. loadSkus calls it after filling the adapter,
     * with the adapter's selected product or else the first product.
     */
    @SuppressLint("SetTextI18n")
    fun updatePriceTexts(skuEntity: ProductEntity) {
        val binding = binding ?: return
        // 试用sku获取折扣的试用返点点数，如果没有就获取后续点数
        // 非试用sku获取后续返点点数
        var gainPoints = when (skuEntity.isTrialSku()) {
            // For trial SKUs, a nonzero discountPoints wins; zero or missing falls back to
            // renewalPoints, then to 0. Example: discountPoints 0 and renewalPoints 300 give 300.
            true -> {
                val fromJsonClass = skuEntity.sku.external?.let {
                    PayHelper.fromJsonClass(
                        ProductExternalInfo::class.java,
                        it
                    )
                }
                fromJsonClass?.discountPoints.takeIf { it != 0L }
                    ?: fromJsonClass?.renewalPoints ?: DEFAULT_VALUE.toLong()
            }
            // Non-trial SKUs use renewalPoints only, or 0 when the external JSON or the field is
            // missing.
            false -> {
                skuEntity.sku.external?.let { PayHelper.fromJsonClass(ProductExternalInfo::class.java, it) }?.renewalPoints ?: DEFAULT_VALUE.toLong()
            }
        }
        // 再加上首次订阅点数
        val firstPlusPoints = skuEntity.sku.external?.let { PayHelper.fromJsonClass(ProductExternalInfo::class.java, it) }?.firstPurchasePoints ?: DEFAULT_VALUE.toLong()
        //用户从未购买过会员，需要累加首次订阅点数
        if (neverSubscribed) {
            // Example: renewalPoints 300 and firstPurchasePoints 100 show 400 to a user who never
            // subscribed, and 300 to anyone else.
            gainPoints += firstPlusPoints
        }

        var text = NumberFormatUtil.formatCount(gainPoints)
        binding.tvGainPoints.text =
            getString(R.string.str_subscribe_plan_benefit_agent_in_dialog, text)

        binding.tvRenewalNotice.text = when (skuEntity.isTrialSku()) {
            // Builds the trial notice from the trial-day text, the renewal price and
            // renewalPeriod. subscribePrice is divided by 100 exactly with BigDecimal, so 1990
            // prints as 19.9, 1999 as 19.99 and 2000 as 20.
            true -> {
                getString(
                    R.string.str_try_sku_renewal_notice,
                    getString(R.string.str_try_day_format, skuEntity.sku.trialDays),
                    "¥" + skuEntity.sku.subscribePrice.toBigDecimal()
                        .divide(BigDecimal(100)).toPlainString() + "/" + skuEntity.renewalPeriod
                )
            }

            false -> {
                var strPrice = skuEntity.sku.subscribePrice.toBigDecimal()
                    .divide(BigDecimal(100)).toPlainString()
                val strCurrency = R.string.str_money_symbol.getResString()
                // Each of 0, 1, 2, 4 and 5 selects its own unit string; 3 and any other value give
                // an empty period.
                val period = when (skuEntity.sku.customBusinessType) {
                    0 -> R.string.vip_sub_unit_year.getResString()
                    1 -> R.string.str_unit_season.getResString()
                    2 -> R.string.vip_sub_unit_month.getResString()
                    4 -> R.string.str_sub_forever.getResString()
                    5 -> R.string.vip_sub_unit_week.getResString()
                    else -> ""
                }
                val priceText = StringUtils.concat(strCurrency, strPrice)
                var priceContent: CharSequence = StringUtils.concatWithChar(priceText, '/', period)

                // 价格部分加粗
                if (priceContent.isNotBlank()) {
                    // Bolds only the currency-and-amount part: boldStart is where priceText first
                    // occurs in the combined string, and the span covers priceText.length
                    // characters from there.
                    val boldStart = priceContent.indexOf(priceText)
                    priceContent = priceContent.setSpan(StyleSpan(Typeface.BOLD), boldStart, boldStart + priceText.length)
                }
                getString(R.string.str_subscribe_plan_renewal_anytime, priceContent)
            }
        }

        // refresh pay channel
        val supportChannels = skuEntity.supportPayChannel()
        // Channel codes 1 and 24 both reveal aliChannelArea, and code 0 reveals weChatChannelArea;
        // a product that supports neither kind hides both areas.
        val showAliPay = supportChannels.contains(1) || supportChannels.contains(24)
        binding.aliChannelArea.visibility = if (showAliPay) View.VISIBLE else View.GONE
        val showWeChatPay = supportChannels.contains(0)
        binding.weChatChannelArea.visibility =
            if (showWeChatPay) View.VISIBLE else View.GONE
        // When the channel chooser is hidden, both areas are deselected, and selectPayChannel
        // below then returns without selecting either. getPayChannel therefore yields 1 unless the
        // SKU is on 24.
        if (binding.payChannelArea.visibility != View.VISIBLE) {
            binding.aliChannelArea.isSelected = false
            binding.weChatChannelArea.isSelected = false
        }
        // 优先选择用户之前选中的支付通道（商品支付通道为24时固定使用24）
        // 否则使用商品配置中标记为选中的支付通道
        val payChannel = if (preferredPayChannel != -1) {
            // A user choice is kept, except that a product on channel 24 always uses 24 and a
            // stored 24 becomes 1 for other products. Examples: preferred 0 with SKU channel 24
            // gives 24; preferred 24 with SKU channel 1 gives 1; preferred 0 with SKU channel 1
            // gives 0.
            if (skuEntity.sku?.payChannel == 24) {
                24
            } else if (preferredPayChannel == 24) {
                1
            } else {
                preferredPayChannel
            }
        } else {
            // Without a user choice, the default starts as the SKU's own payChannel. Each
            // supported channel whose pay SKU has payChannelSelected == 1 in its external JSON
            // replaces it, so the last flagged channel in supportPayChannel order wins.
            var firstSelectedChannel = skuEntity.sku.payChannel
            skuEntity.supportPayChannel().forEach {
                skuEntity.getPaySku(it)?.external?.let { json ->
                    val entity = PayHelper.fromJsonClass(
                        ProductExternalInfo::class.java,
                        json
                    )
                    if (entity?.payChannelSelected == 1) {
                        firstSelectedChannel = it
                    }
                }
            }
            firstSelectedChannel
        }
        // selectPayChannel treats every value other than 0 as the ali area, so 1 and 24 both
        // highlight aliChannelArea.
        selectPayChannel(payChannel)

        // 处理续订协议和退款提示
        if (skuEntity.isSubProduct()) {
            // 自动续费产品：显示续订协议和退款提示
            val needRefundTips = !UserSessionManager.pending || !PayTool.isNewUser()

            // needRefundTips is false only when UserSessionManager.pending is true and
            // PayTool.isNewUser() also returns true; in every other case the refund hint with its
            // tappable part is appended.
            context?.let { ctx ->
                binding?.let { mBinding ->
                    // 构建完整文本内容（含可点击部分），根据条件决定是否添加退款提示
                    val privacyText = "《${getString(R.string.string_privacy)}》"
                    // Both agreement names are wrapped in 《》 here, and the same bracketed strings
                    // are searched for below, so the spans cover exactly the bracketed names
                    // inside the formatted protocol text.
                    val serviceText = "《${getString(R.string.str_protocol_vip_service)}》"
                    val protocolBase = getString(R.string.str_sub_protocol,privacyText,serviceText)

                    val refundTipsSpan = getString(R.string.str_renewal_manager)
                    // With no hint needed, this is an empty string, and fullText holds only the
                    // protocol and upgrade parts.
                    val refundTipBody = if (needRefundTips) getString(R.string.str_sub_refund_hint,refundTipsSpan) else ""

                    // Only a user whose info reports isStandardMember() == true gets the upgrade
                    // notice; missing user info counts as not a member.
                    val upgradeNotice = when (UserSessionManager.getUserInfo()?.isStandardMember()) {
                        true -> {
                            getString(R.string.str_premium_subscribe_upgrade_refund)
                        }
                        else -> ""
                    }

                    // The parts are joined in a fixed order (protocol, refund hint, upgrade
                    // notice), and the index searches below rely on that order.
                    val fullText = protocolBase + refundTipBody + upgradeNotice
                    val spannable = SpannableString(fullText)

                    val linkColor = ContextCompat.getColor(ctx, R.color.color_FF0D0B1A)
                    // 找到需要添加事件的文本部分

                    val privacyIndex = fullText.indexOf(privacyText)
                    // indexOf returns -1 when a name is absent from the formatted text; the checks
                    // below then skip that span rather than pass a negative start.
                    val serviceIndex = fullText.indexOf(serviceText)

                    // 设置《隐私协议》为可点击
                    if (privacyIndex >= 0) {
                        spannable.setSpan(
                            AgreementLinkClickListener(linkColor,this,privacyText,0),
                            privacyIndex,
                            privacyIndex + privacyText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // 设置《会员服务协议》为可点击
                    if (serviceIndex >= 0) {
                        spannable.setSpan(
                            AgreementLinkClickListener(linkColor,this,serviceText,1),
                            serviceIndex,
                            serviceIndex + serviceText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    if (needRefundTips) {
                        // 退款提示（管理续订）设置为可点击
                        val refundTipStartIndex = fullText.lastIndexOf(refundTipsSpan)
                        // lastIndexOf is used because the refund hint comes after the protocol
                        // text, so the last occurrence of the manage-renewal phrase is the one
                        // inside the appended hint, even if the protocol text also contains it.
                        if (refundTipStartIndex >= 0) {
                            val refundTipEndIndex = refundTipStartIndex + refundTipsSpan.length
                            spannable.setSpan(
                                PremiumDialogClickListener2(linkColor, this),
                                refundTipStartIndex,
                                refundTipEndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }


                    // LinkMovementMethod routes taps on the text to the click spans set above, and
                    // the transparent highlight color removes the tint normally drawn over a
                    // tapped span.
                    mBinding.tvProtocol.apply {
                        this.text = spannable
                        highlightColor = ContextCompat.getColor(ctx, R.color.transparent)
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
            // 显示续订协议checkbox
            binding.subRenewalCheckBox.visibility = View.VISIBLE
        } else {
            // 终身产品：只显示会员服务协议和升级退款提示
            context?.let { ctx ->
                binding?.let { mBinding ->
                    val serviceText = getString(R.string.str_protocol_vip_service)
                    // Products that are not subscriptions get a shorter text: the lifetime notice
                    // with the service agreement name unbracketed, plus the same upgrade notice.
                    // Only the agreement name is tappable, and the renewal checkbox is hidden.
                    val permanentBase = getString(R.string.pay_str_member_notice_bottom_forever, serviceText)

                    val upgradeNotice = when (UserSessionManager.getUserInfo()?.isStandardMember()) {
                        true -> {
                            getString(R.string.str_premium_subscribe_upgrade_refund)
                        }
                        else -> ""
                    }

                    val fullText = permanentBase + upgradeNotice
                    val spannable = SpannableString(fullText)

                    // 只设置会员服务协议为可点击
                    val serviceIndex = fullText.indexOf(serviceText)
                    // The link color is read only when the agreement name is found, since it is
                    // used for nothing else in this branch.
                    if (serviceIndex >= 0) {
                        val linkColor = ContextCompat.getColor(ctx, R.color.color_FF0D0B1A)
                        spannable.setSpan(
                            PremiumDialogClickListener2(this, linkColor),
                            serviceIndex,
                            serviceIndex + serviceText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    mBinding.tvProtocol.apply {
                        this.text = spannable
                        highlightColor = ContextCompat.getColor(ctx, R.color.transparent)
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }

            // 隐藏续订协议checkbox
            binding.subRenewalCheckBox.visibility = View.GONE
        }
    }

    /**
     * Returns 24 whenever the adapter's selected product is on 24. Otherwise it returns 0 if
     * weChatChannelArea is selected and 1 in every other case, including when neither area is
     * selected or binding is null. Example: a selected product on channel 1 with the WeChat area
     * selected gives 0.
     */
    fun getPayChannel(): Int {
        val sku = skuAdapter.mSelectProduct
        if (sku?.sku?.payChannel == 24) {
            return 24
        }
        return if (binding?.weChatChannelArea?.isSelected == true) 0 else 1
    }

    /**
     * Gives the "source" argument passed when the dialog was created, or an empty string when
     * there are no arguments or no such key; every analytics call in this class sends it.
     */
    fun getSource(): String {
        return arguments?.getString("source") ?: ""
    }

    /**
     * Highlights exactly one of the two areas: the WeChat area for 0 and the ali area for any
     * other value. It does nothing when binding is null or the channel chooser is not visible.
     */
    fun selectPayChannel(payChannel: Int) {
        if (binding?.payChannelArea?.visibility != View.VISIBLE) return
        if (payChannel == 0) {
            binding?.aliChannelArea?.isSelected = false
            binding?.weChatChannelArea?.isSelected = true
        } else {
            binding?.aliChannelArea?.isSelected = true
            binding?.weChatChannelArea?.isSelected = false
        }
    }

    /**
     * Returns without effect when the fragment has no activity, when a payment is already running,
     * or when AccountBanManager disallows purchases. Otherwise it records the click and pay-start
     * events and calls PaySdk.pay with two PaymentResultHandler instances that differ only in
     * their last argument.
     */
    fun startPay(selectProduct: ProductEntity) {
        val activity = activity ?: return

        // 直接获取选中支付渠道的Sku
        val channel = getPayChannel()
        // Falls back to the product's main sku when it has no separate SKU for the chosen channel.
        val paySku = selectProduct.getPaySku(channel) ?: selectProduct.sku

        // 防止重复支付
        if (paying) return
        if (!AccountBanManager.checkPurchaseAllowed()) return
        // The flag and the disabled pay area are both set before PaySdk.pay, so a second tap
        // during the payment cannot start another one.
        paying = true
        binding?.payClickArea?.isEnabled = false
        Analytics.trackEventSimple("pay_click")

        // 统一订阅点击与支付开始埋点
        AnalyticsEvents.trackSubscriptionClick(
            getSource(),
            paySku.id,
            paySku.showPrice.toString(),
            pageCode,
            pageType
        )

        AnalyticsEvents.trackSubscriptionPayStart(
            getSource(),
            paySku.id,
            paySku.showPrice.toString(),
            pageCode,
            pageType
        )
        // 直接传入Sku参数发起支付
        PaySdk.pay(
            activity,
            paySku,
            emptyMap(),
            null,
            PaymentResultHandler(this, paySku, 0),
            PaymentResultHandler(this, paySku, 1)
        )
    }

    /**
     * Fills the static parts of the sheet, wires the adapter and the click listeners, and sends
     * the show and load-start events. It then launches loadSkus in the view lifecycle scope, so
     * the load is cancelled together with the view.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 将在线权益文案中的"龙虾"数值设置为绿色加粗
        val greenColor = ContextCompat.getColor(requireContext(), R.color.color_FF00A681)
        val lobsterText = getString(R.string.str_subscribe_plan_benefit_lobster_value)
        val fullText = getString(
            R.string.str_premium_subscribe_online,
            lobsterText
        )

        // The value is coloured and bolded only if it occurs in the formatted string, otherwise
        // the plain text is shown; both spans cover the same range from lobsterStartIndex to
        // lobsterEndIndex.
        val lobsterStartIndex = fullText.indexOf(lobsterText)
        val titleSpannable = if (lobsterStartIndex >= 0) {
            val lobsterEndIndex = lobsterStartIndex + lobsterText.length

            fullText.setSpan (
                ForegroundColorSpan(greenColor),
                lobsterStartIndex,
                lobsterEndIndex
            ).setSpan(  StyleSpan(Typeface.BOLD),lobsterStartIndex,lobsterEndIndex)

        } else {
            fullText
        }
        binding?.tvBenefitOnline?.text = titleSpannable
        // 根据用户会员状态设置标准会员到期信息显示/隐藏
        binding?.let { mBinding ->
            val userInfo = UserSessionManager.getUserInfo()
            // Standard members see their expiry date; everyone else, including the case with no
            // user info, has the line hidden.
            val isStandardMember = userInfo?.isStandardMember() == true

            mBinding.tvStandardExpire.visibility = if (isStandardMember) View.VISIBLE else View.GONE

            // 如果是标准会员，设置会员到期时间文本
            if (isStandardMember) {
                // membershipExpiresAt is read as epoch milliseconds and printed as yyyy-MM-dd in
                // the device's default time zone and locale.
                val userExpireTime = userInfo?.membershipExpiresAt ?:-1L
                val timeZoneId = ZoneId.systemDefault()
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())
                val formattedDate = Instant.ofEpochMilli(userExpireTime)
                    .atZone(timeZoneId)
                    .format(formatter)

                val expireTimeText = getString(R.string.str_premium_subscribe_expire_time, formattedDate)
                mBinding.tvStandardExpire.text = expireTimeText
            }
        }
        // 获取用户是否订阅过会员，用于点数计算
        UserSessionManager.getUserInfo()?.let {
            // Overwrites the default true only when user info exists; this runs before loadSkus is
            // launched, so updatePriceTexts sees the final value.
            neverSubscribed = it.isNeverSub()
        }

        // 初始化Adapter
        skuAdapter = SubPlanSkuAdapter("page4")
        // The adapter is created and attached before loadSkus is launched, because loadSkus and
        // getPayChannel use it without a check.
        skuAdapter.onSelectProductListener = UiActionLambda(12, this)
        binding?.rvSkus?.adapter = skuAdapter


        // 设置点击监听器
        binding?.btnClose?.let { ReportUtils.setDebouncedClickListener(it, PremiumDialogClickListener(this,0)) }
        // Each clickable view gets its own PremiumDialogClickListener holding this fragment and a
        // distinct integer, and the empty box's reload text gets one as well.
        binding?.payClickArea?.let { ReportUtils.setDebouncedClickListener(it, PremiumDialogClickListener(this,1)) }
        binding?.aliChannelArea?.let { ReportUtils.setDebouncedClickListener(it, PremiumDialogClickListener(this,2)) }
        binding?.weChatChannelArea?.let { ReportUtils.setDebouncedClickListener(it, PremiumDialogClickListener(this,3)) }
        binding?.emptyBox?.reloadText?.let { ReportUtils.setDebouncedClickListener(it, PremiumDialogClickListener(this,4)) }
        // 页面展示埋点
        Analytics.trackEventSimple("pay_show")

        // 漏斗埋点：拉起支付弹窗并开始拉取SKU
        AnalyticsEvents.trackSubscriptionShow(
            getSource(),
            pageCode,
            pageType
        )
        // The show and load-start events go out before the load begins, so each load event is
        // followed by a success or failure event from loadSkus.
        AnalyticsEvents.trackLoadSku(
            getSource(),
            pageCode,
            pageType
        )

        viewLifecycleOwner.lifecycleScope.launch {
            loadSkus()
        }
    }


    /** The sku load as subscriptionTask() runs it. */
    suspend fun processSubscription() = loadSkus()

    /**
     * Fetches SKUs on Dispatchers.IO and resumes on the calling dispatcher to show either the
     * error box or the purchase area; processSubscription delegates here too. After the fetch it
     * returns if the fragment is no longer added, since the views and context may be gone by then.
     */
    suspend fun loadSkus(){
        val skuEntityList: List<ProductEntity> = withContext(Dispatchers.IO) {
            QuerySkusCoroutine().run()
        }
        if (!isAdded) return
        if (skuEntityList.isEmpty()){
            // An empty list is reported as a service failure when NetworkMonitor says the network
            // is validated, and as a network error otherwise; the fixed string is sent as the
            // failure message.
            val message=if (NetworkMonitor.getInstance().isValidated) "500: fetch service api failed" else
                "700: network error"
            AnalyticsEvents.trackLoadSkuFail(
                message,
                getSource(),
                pageCode,
                pageType
            )
            binding?.emptyBox?.root?.visibility=View.VISIBLE
            binding?.skuPayGroup?.visibility=View.GONE
            // Switching which group is visible changes the content height, so both branches apply
            // the sheet sizing again.
            refreshBottomSheet()
        } else {
            AnalyticsEvents.trackLoadSkuSuccess(
                getSource(),
                pageCode,
                pageType
            )

            // 隐藏错误视图，显示购买区域
            binding?.emptyBox?.root?.visibility= View.GONE
            binding?.skuPayGroup?.visibility=View.VISIBLE
            // Sku列表加载完成后，重新应用BottomSheet配置
            // 使用refreshBottomSheet()统一处理Dialog的布局更新
            refreshBottomSheet()

            val pools= mutableListOf<ProductEntity>().apply {
                addAll(skuEntityList)
            }
            // Up to three products fill a vertical grid, and more than three scroll horizontally
            // in one row. Examples: 5 products give a horizontal LinearLayoutManager, 3 give a
            // 3-span grid, 2 give 2 spans, and a single product also gives 2 spans because the
            // size is used only when it exceeds 1.
            val layoutManager = if (pools.size > 3) {
                LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
            }else{
                GridLayoutManager(context, if (pools.size>1) pools.size.coerceAtMost(3) else 2).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }
            binding?.rvSkus?.layoutManager = layoutManager

            // 统一处理ItemDecoration，避免重复添加
            val decoration = context?.let { ctx ->
                // 清除已有的ItemDecoration，避免重复添加导致格式出问题
                val decorationCount = binding?.rvSkus?.itemDecorationCount ?: 0
                // Existing decorations are removed first so that repeated loads do not stack a new
                // one on each call.
                for (i in 0 until decorationCount) {
                    binding?.rvSkus?.removeItemDecorationAt(i)
                }

                // Grid layouts get a GridDividerDecoration with a transparent divider for vertical
                // spacing; the second dividerSize assignment sets it to 8 dp, replacing the
                // earlier 1 dp.
                if (layoutManager is GridLayoutManager) {
                    val dividerSize = 1.dpToPx()
                    val attrs = ctx.obtainStyledAttributes(GridDividerDecoration.ATTRS)
                    val drawable = attrs.getDrawable(0) ?: ColorDrawable(android.R.color.white.getColor())
                    attrs.recycle()

                    val itemSpace = 8.dpToPx()

                    val colorDrawable = ColorDrawable(R.color.transparent.getColor())
                    GridDividerDecoration().apply {
                        this.dividerSize = dividerSize
                        this.orientation = RecyclerView.VERTICAL
                        this.bounds = Rect()
                        this.divider = colorDrawable
                        this.dividerSize = itemSpace
                        this.orientation = RecyclerView.VERTICAL
                    }
                } else {
                    // Horizontal lists get a ListDividerDecoration built from a transparent
                    // rectangle with 6 dp corners.
                    val drawable = ThemedDrawableBuilder(ctx).apply {
                        shapeType = GradientDrawable.RECTANGLE
                        cornerRadius = 6.dpToPx()
                        setBackgroundColor(R.color.transparent)
                    }
                    ListDividerDecoration(drawable)
                }
            }
            // When context is null, decoration is null and no decoration is added.
            decoration?.let {
                binding?.rvSkus?.addItemDecoration(it)
            }
            skuAdapter.setProductData(skuEntityList.toMutableList())
            // notifyDataSetChanged redraws the whole list after its data has been replaced.
            skuAdapter.notifyDataSetChanged()

            // 数据加载完成后，手动刷新价格文本和支付通道显示
            val selectedProduct = skuAdapter.mSelectProduct
            // The adapter's current selection is preferred; if there is none, the first product
            // drives the texts, while the adapter's selection is left unchanged.
            if (selectedProduct != null) {
                updatePriceTexts(selectedProduct)
            } else {
                // 如果没有选中商品，使用第一个商品的数据更新UI
                skuEntityList.firstOrNull()?.let {
                    updatePriceTexts(it)
                }
            }

            // 启动立即支付按钮动画
            binding?.payClickArea?.let { payArea ->
                if (pulseAnimator == null || pulseAnimator?.isRunning == false) {
                    // 循环缩放动画（一次放大+缩小为一组）
                    val scaleX = ObjectAnimator.ofFloat(payArea, "scaleX", 1f, 1.05f, 1f)
                    // scaleX and scaleY each run 1 to 1.05 to 1 and, with REVERSE and INFINITE,
                    // play back and forth until onDestroyView cancels them. A new set is built
                    // only when none exists or the old one has stopped, so a repeated load does
                    // not start a second pulse.
                    val scaleY = ObjectAnimator.ofFloat(payArea, "scaleY", 1f, 1.05f, 1f)

                    pulseAnimator = AnimatorSet().apply {
                        scaleX.repeatCount = ValueAnimator.INFINITE
                        scaleY.repeatCount = ValueAnimator.INFINITE
                        scaleX.repeatMode = ValueAnimator.REVERSE
                        scaleY.repeatMode = ValueAnimator.REVERSE
                        playTogether(scaleX, scaleY)
                        // Setting duration on the AnimatorSet applies 1000 ms to each child
                        // animator.
                        duration = 1000 // 每个动画实例的周期（1000ms）
                        start()
                    }
                }
            }
        }
    }
}
