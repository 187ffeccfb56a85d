/*
 * Drives a points top-up screen through the hooks of SubBaseMultiFragment, supplying the layout,
 * product adapter, pay-channel choice, dialogs, analytics and a points balance display. The view
 * is inflated once and cached in binding. onViewCreated wires the agreement link, click handlers
 * and a login observer, and starts a balance refresh. On each product selection,
 * onProductSelectChanged shows the channel areas that product supports and selects one;
 * getPayChannel later reads the choice back from the views' selected state. Login is a round trip
 * over the event bus: onLogin posts code 15, the login-state observer posts code 17, and
 * onEventReceive either continues payment or closes the activity.
 */
package com.solrodor.kmzs.business.product.point

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.base.SubBaseMultiFragment
import com.base.subscribe.base.SubBasePaySuccessDialog
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.ProductExternalInfo
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Analytics
import unnamed.DisplayUtils
import unnamed.EventBusHolder
import unnamed.LoginStateHolder
import unnamed.PayHelper
import unnamed.PointAmountFormatter
import unnamed.PointChargeBinding
import unnamed.PointChargeClickHandler
import unnamed.PointStatementClickListener
import unnamed.ProductListAdapter
import unnamed.ThemedDrawableBuilder
import unnamed.UserPrefs
import unnamed.UserSessionManager
import unnamed.ViewClickUtils

class PointChargeFragment : SubBaseMultiFragment() {


    companion object {
        /**
         * Channel 0 is the WeChat code throughout this class, as getPayChannel and
         * updateChannelSelection show.
         */
        const val DEFAULT_CHANNEL = 0
    }

    /**
     * Built in onCreateView and not cleared anywhere in this class, so a later onCreateView
     * returns the same root; every access goes through ?. because it is null before the first
     * inflation.
     */
    var binding: PointChargeBinding? = null
    /**
     * Pulsing animation on the pay area; it is replaced on each successful load and cancelled in
     * onDestroy.
     */
    var pulseAnimator: AnimatorSet? = null
    /**
     * Sent as the source property of every detailed analytics event; this class itself never
     * assigns it, so it stays empty unless set from outside.
     */
    var source = ""

    /** 用户当前选择的支付通道，-1 表示未做过选择。 */
    var selectedPayChannel = -1

    /**
     * Offers channels 0 and 1, the WeChat and Alipay codes used by the two channel areas.
     */
    override fun payChanelConfig(): PayChanelConfig = PayChanelConfig(listOf(0, 1))

    override fun allowVipPayAgain(product: ProductEntity): Boolean = true

    override fun onPayFailed(code: Int, msg: String) {
        super.onPayFailed(code, msg)
    }

    override fun createSubAdapter(): SubBaseProductAdapter {
        // Uses the same page key, page1, that onBindPage returns.
        return ProductListAdapter("page1")
    }

    override fun setRecyclerViewLayoutManager() {
        context?.let { ctx ->
            mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
            mRecyclerView?.apply {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                // The decoration is a transparent drawable with 12dp corner radius built by
                // ThemedDrawableBuilder.
                val decorationBuilder = ThemedDrawableBuilder(ctx)
                decorationBuilder.cornerRadius = DisplayUtils.dpToPx(12)
                decorationBuilder.setBackgroundColor(R.color.transparent)
                addItemDecoration(decorationBuilder.build())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call; after that the cached binding's root is returned
        // directly.
        if (binding == null) {
            val view = inflater.inflate(R.layout.fragment_point_charge, container, false)
            // 按顺序校验布局中的必需视图，缺失时抛出异常
            fun <T : View> findRequiredView(id: Int): T =
                ViewBindings.findChildViewById<T>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Each id below must exist or inflation stops with the resource name in the exception;
            // only the views PointChargeBinding takes are kept in variables, the rest are checked
            // for presence only.
            val aliChannelArea = findRequiredView<ConstraintLayout>(R.id.aliChannelArea)
            findRequiredView<AppCompatImageView>(R.id.aliCheck)
            findRequiredView<AppCompatTextView>(R.id.aliPay)
            findRequiredView<ConstraintLayout>(R.id.balance_card)
            val bottomArea = findRequiredView<ConstraintLayout>(R.id.bottom_area)
            val contentBox = findRequiredView<NestedScrollView>(R.id.content_box)
            val emptyBox = findRequiredView<LinearLayoutCompat>(R.id.empty_box)
            findRequiredView<AppCompatImageView>(R.id.goPayIcon)
            findRequiredView<AppCompatImageView>(R.id.gold_coin)
            findRequiredView<AppCompatImageView>(R.id.ivVipState)
            findRequiredView<LinearLayout>(R.id.ll_point_charge_subtitle)
            findRequiredView<LinearLayout>(R.id.llVipState)
            val payChannelArea = findRequiredView<LinearLayoutCompat>(R.id.payChannelArea)
            val pointAmount = findRequiredView<AppCompatTextView>(R.id.pointAmount)
            findRequiredView<AppCompatImageView>(R.id.point_charge_bg_grid)
            findRequiredView<View>(R.id.point_charge_top_warm_grad)
            findRequiredView<StatusBar>(R.id.status_bar)
            findRequiredView<AppCompatImageView>(R.id.sub_back)
            val subBtPay = findRequiredView<AppCompatTextView>(R.id.sub_bt_pay)
            val subClickArea = findRequiredView<ConstraintLayout>(R.id.subClickArea)
            val subQuestion = findRequiredView<AppCompatImageView>(R.id.sub_question)
            findRequiredView<RecyclerView>(R.id.sub_recyclerView)
            findRequiredView<AppCompatTextView>(R.id.tv_point_balance_label)
            val tvPointsDetails = findRequiredView<AppCompatTextView>(R.id.tv_points_details)
            val tvProtocol = findRequiredView<AppCompatTextView>(R.id.tv_protocol)
            val tvReload = findRequiredView<AppCompatTextView>(R.id.tvReload)
            findRequiredView<AppCompatTextView>(R.id.tvTitle)
            val weChatChannelArea = findRequiredView<ConstraintLayout>(R.id.weChatChannelArea)
            findRequiredView<AppCompatImageView>(R.id.wechatCheck)
            findRequiredView<AppCompatTextView>(R.id.wechatPay)

            // The cast throws ClassCastException unless the layout root is a ConstraintLayout; the
            // root is passed with the 13 captured views positionally.
            binding = PointChargeBinding(
                view as ConstraintLayout,
                aliChannelArea, bottomArea, contentBox, emptyBox,
                payChannelArea, pointAmount, subBtPay, subClickArea, subQuestion,
                tvPointsDetails, tvProtocol, tvReload, weChatChannelArea
            )
        }
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in lifecycleScope, so the balance load is cancelled if the fragment is destroyed
        // before it finishes.
        lifecycleScope.launch {
            fetchVipStatus()
        }
        (binding?.tvProtocol as? android.widget.TextView)?.let { tv ->
            val source2 = getString(R.string.str_charge_agreement)
            // target is the whole string, so indexOf returns 0 and the span covers every
            // character; a 12-character text gets a clickable span from 0 to 12.
            val target = source2
            val spannable = SpannableString(source2)
            val s = source2.indexOf(target)
            val color = ContextCompat.getColor(tv.context, R.color.color_FF464749)
            spannable.setSpan(PointStatementClickListener(this, color, 0), s, target.length + s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = spannable
            // Transparent highlight hides the press flash; LinkMovementMethod is what lets the
            // span receive taps.
            tv.highlightColor = ContextCompat.getColor(tv.context, R.color.transparent)
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
        // observeForever is not bound to a lifecycle, so the observer stays attached until
        // onDestroy removes it.
        LoginStateHolder.loginState.observeForever(loginStateObserver)
        // Each view gets its own index so one handler type can tell the clicks apart, all behind
        // ViewClickUtils' debounced listener.
        binding?.subQuestion?.let { ViewClickUtils.setDebouncedClickListener(it, PointChargeClickHandler(this, 1)) }
        binding?.subBtPay?.let { ViewClickUtils.setDebouncedClickListener(it, PointChargeClickHandler(this, 2)) }
        binding?.aliChannelArea?.let { ViewClickUtils.setDebouncedClickListener(it, PointChargeClickHandler(this, 3)) }
        binding?.weChatChannelArea?.let { ViewClickUtils.setDebouncedClickListener(it, PointChargeClickHandler(this, 4)) }
        binding?.tvPointsDetails?.let { ViewClickUtils.setDebouncedClickListener(it, PointChargeClickHandler(this, 5)) }
    }

    /**
     * Every true value posts code 17 tagged points_pay, which onEventReceive below acts on; false
     * or null posts nothing.
     */
    val loginStateObserver = Observer<Boolean>{ isLogin ->
        if (isLogin == true) {
            EventBusHolder.bus().post(EventMsg(17, LoginEvent("points_pay")))
        }
    }

    override fun onFetchDataSuccess() {
        // Resets the base class's closeDownTime to 0 before the content is shown.
        closeDownTime = 0L
        // Hides the empty state and shows the content and bottom bar, the reverse of
        // onFetchDataFailed.
        binding?.emptyBox?.visibility = View.GONE
        binding?.contentBox?.visibility = View.VISIBLE
        binding?.bottomArea?.visibility = View.VISIBLE
        binding?.subClickArea ?.apply{
            // Each axis goes 1.0 to 1.05 and back; with INFINITE and REVERSE the pulse runs until
            // cancelled.
            val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.05f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.05f, 1.0f)
            // Cancelling the previous set first keeps repeated successes from leaving two endless
            // animators on the same view.
            pulseAnimator?.cancel()
            pulseAnimator = AnimatorSet()
            scaleX.repeatCount = ValueAnimator.INFINITE
            scaleY.repeatCount = ValueAnimator.INFINITE
            scaleX.repeatMode = ValueAnimator.REVERSE
            scaleY.repeatMode = ValueAnimator.REVERSE
            pulseAnimator?.playTogether(scaleX, scaleY)
            // The set's duration applies to both children, so each 1.0 to 1.05 to 1.0 pass takes
            // one second.
            pulseAnimator?.duration = 1000
            pulseAnimator?.start()
        }
    }

    override fun onFetchDataFailed() {
        binding?.emptyBox?.visibility = View.VISIBLE
        binding?.contentBox?.visibility = View.GONE
        binding?.bottomArea?.visibility = View.GONE
        // Reload uses handler index 0; the listener is set again on every failure.
        binding?.tvReload?.let { ViewClickUtils.setDebouncedClickListener(it, PointChargeClickHandler(this, 0)) }
    }

    override fun onPageShowEvent() {
        // Each event is sent twice: once bare and once with default properties plus source.
        Analytics.trackEventSimple("points_pay_show")
        Analytics.trackEventWithDefaults("points_payment_show", mapOf("source" to source))
    }

    override fun onPayClickEvent(product: ProductEntity) {
        // price is showPrice as text and point_number comes from PointAmountFormatter; the success
        // and failure events send the same fields.
        Analytics.trackEventSimple("points_pay_click")
        Analytics.trackEventWithDefaults(
            "points_payment_click", mapOf(
                "source" to source,
                "product_id" to product.sku.id,
                "price" to product.sku.showPrice.toString(),
                "point_number" to PointAmountFormatter.format(product)
            )
        )
    }

    override fun onPaySuccessEvent(product: ProductEntity, activeCouponId: Int) {
        Analytics.trackEventSimple("points_pay_success")
        Analytics.trackEventWithDefaults("points_payment_success", mapOf(
            "source" to source,
            "product_id" to product.sku.id,
            "price" to product.sku.showPrice.toString(),
            "point_number" to PointAmountFormatter.format(product)
        )
        )
    }

    override fun onPayFailedEvent(
        product: ProductEntity,
        finalPrice: Int,
        payChannel: Int,
        reason: String
    ) {
        Analytics.trackEventSimple("points_pay_fail")
        // Only reason is added for failures; finalPrice and payChannel are not included in the
        // event.
        Analytics.trackEventWithDefaults("points_payment_fail", mapOf(
            "source" to source,
            "product_id" to product.sku.id,
            "price" to product.sku.showPrice.toString(),
            "point_number" to PointAmountFormatter.format(product),
            "reason" to reason
        ))
    }

    override fun onLogin() {
        // Posts code 15 tagged points_pay; the follow-up comes back through loginStateObserver as
        // code 17.
        EventBusHolder.bus().post(EventMsg(15, LoginEvent("points_pay")))
    }

    /**
     * 单选支付通道，点选高亮对应区域，取消另一项的高亮。
     *
     * @param option 0=微信，其他=支付宝。
     */
    fun updateChannelSelection(option: Int) {
        // A hidden channel area leaves the selection untouched; a null binding does not return
        // early, and the updates below then do nothing.
        val payArea = binding?.payChannelArea
        if (payArea != null && !payArea.isVisible) {
            return
        }
        if (option == 0) {
            binding?.aliChannelArea?.isSelected = false
            binding?.weChatChannelArea?.isSelected = true
        } else {
            binding?.aliChannelArea?.isSelected = true
            binding?.weChatChannelArea?.isSelected = false
        }
        // If the open protocol dialog is a RenewalProtocolNewDialog, its payChannel is kept in
        // step with the choice.
        val protocolDialog = mProtocolDialog
        if (protocolDialog is RenewalProtocolNewDialog) {
            protocolDialog.payChannel = option
        }
    }

    override fun onProductSelectChanged(product: ProductEntity, position: Int) {
        // Code 1 controls the Alipay area and 0 the WeChat area; a product supporting only [0]
        // hides Alipay.
        val supportedChannels = product.supportPayChannel()
        binding?.aliChannelArea?.isVisible = supportedChannels.contains(1)
        binding?.weChatChannelArea?.isVisible = supportedChannels.contains(0)

        // With the channel area hidden both selections are cleared, so getPayChannel falls back to
        // 1.
        val payArea = binding?.payChannelArea
        if (payArea != null && !payArea.isVisible) {
            binding?.aliChannelArea?.isSelected = false
            binding?.weChatChannelArea?.isSelected = false
        }

        // A channel the user already picked wins while it is not -1; otherwise the sku's
        // payChannel is the default and may be overridden below.
        val channelToSelect = if (selectedPayChannel != -1) {
            selectedPayChannel
        } else {
            var preferred = product.sku.payChannel
            // 以最后一个标记为默认选中的通道为准
            for (channel in product.supportPayChannel()) {
                val supportedProduct = product.getPaySku(channel)
                val external = supportedProduct?.external
                if (external != null) {
                    // external is parsed as JSON; a null result counts as unflagged. With
                    // supported [0, 1] and both flagged the result is 1, and with none flagged
                    // sku.payChannel stays.
                    val extInfo: ProductExternalInfo? = PayHelper.fromJsonClass(ProductExternalInfo::class.java, external)
                    if (extInfo != null && extInfo.payChannelSelected == 1) {
                        preferred = channel
                    }
                }
            }
            preferred
        }

        // Has no effect when the channel area is hidden.
        updateChannelSelection(channelToSelect)
    }


    override fun onPaySuccess(product: ProductEntity) {
        super.onPaySuccess(product)
        // Reloads the balance after the base class has handled the success.
        lifecycleScope.launch {
            fetchVipStatus()
        }

    }


    override fun getPayChannel(): Int {
        // Only a selected WeChat area gives 0; Alipay selected, nothing selected or a null binding
        // all give 1.
        return if (binding?.weChatChannelArea?.isSelected == true) {
            0
        } else {
            1
        }
    }

    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        // Built for whichever product the base class has currently selected.
        return RenewalProtocolDialog((curSelectedProduct))
    }

    override fun createSubSuccessDialog(): SubBasePaySuccessDialog =
        PaySuccessDialog(curSelectedProduct)

    override fun createExitRetainDialog(): SubBaseRetainDialog? = null

    override fun onBindPage(): String = "page1"

    /** Refreshes the user's points from the server (the stored value when that fails) and shows the balance. */
    suspend fun fetchVipStatus() {
        val points = UserSessionManager.syncIntegral() ?: UserPrefs.getInstance().getIntegral()
        (binding?.pointAmount as? android.widget.TextView)?.text = points
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here balances the register in onCreate, so the subscription spans the
        // fragment's whole life rather than its view's.
        if (EventBusHolder.bus().isRegistered(this)) {
            EventBusHolder.bus().unregister(this)
        }
        // Removing the observer is required because observeForever would otherwise keep it, and
        // this fragment, alive.
        LoginStateHolder.loginState.removeObserver(loginStateObserver)
        pulseAnimator?.cancel()
        pulseAnimator = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBusHolder.bus().isRegistered(this)) {
            EventBusHolder.bus().register(this)
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when posted from it, so this runs after
     * loginStateObserver has returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventReceive(eventMsg: EventMsg) {
        // Only code 17 is handled here; other codes, including the 15 posted by onLogin, are
        // ignored.
        if (eventMsg.code == 17) {
            val event = eventMsg.msg as? LoginEvent
            // Code 17 with another source, or with a payload that is not a LoginEvent, is skipped.
            if (event == null || event.source != "points_pay"
            ) {
                return
            }
            // A VIP user goes on through continuePayAfterLogin; a non-VIP user or missing user
            // info closes the host activity.
            if (UserSessionManager.getUserInfo()?.isVip() == true
            ) {
                continuePayAfterLogin()
            } else {
                activity?.finish()
            }
        }
    }
}
