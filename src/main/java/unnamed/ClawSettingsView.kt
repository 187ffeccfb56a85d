/*
 * Shows a bottom sheet that binds one messaging channel (Feishu, or WeChat when channel is
 * Platform.WECHAT) by QR scan, and shows or removes an existing binding. The constructor inflates
 * and checks the layout, sets the texts for the channel and the click handlers, starts the channel
 * through ProfileViewModel, and collects that channel's shared BindState flow. Each emitted state
 * switches between the scan and bound groups and shows the QR bitmap. It then goes through
 * renderState, which compares the state with boundUserId to detect a rescan by a different user.
 * onDestroy sets isDestroyed, so the collector and any posted animation retry stop touching the
 * views.
 */
package unnamed

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

/** Feishu/WeChat 通道设置视图：扫码绑定、已绑定状态与解绑。 */
class ClawSettingsView(
    inflater: LayoutInflater, parent: FrameLayout,
    internal val scope: LifecycleCoroutineScope,
    internal val channel: Platform,
    private val viewModel: ProfileViewModel,
    internal val onBack: () -> Unit,
    internal val onClose: () -> Unit,
) : ChannelSheet {

    /**
     * The binding is built at construction, so a layout that lacks any listed ID throws here with
     * that ID's resource name, before any text or listener is set.
     */
    internal val binding: ClawSettingsBinding =
        inflater.inflate(R.layout.layout_claw_settings_feishu, parent, false).let { view ->
            // 按布局逐个查找必需的子 View，缺失时抛出带资源名的异常
            fun <T : View> requireView(id: Int): T =
                ViewBindings.findChildViewById<T>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Views that the binding does not keep are still looked up, so their absence also
            // fails fast at inflation.
            requireView<Barrier>(R.id.barrier)
            val flQr = requireView<FrameLayout>(R.id.flQr)
            val groupBound = requireView<Group>(R.id.groupBound)
            val groupScan = requireView<Group>(R.id.groupScan)
            requireView<AppCompatImageView>(R.id.ivBindFailed)
            requireView<AppCompatImageView>(R.id.ivBoundSuccess)
            val ivFeishuBack = requireView<AppCompatImageView>(R.id.ivFeishuBack)
            val ivFeishuSheetClose = requireView<AppCompatImageView>(R.id.ivFeishuSheetClose)
            val ivQr = requireView<AppCompatImageView>(R.id.ivQr)
            val ivQrRefresh = requireView<AppCompatImageView>(R.id.ivQrRefresh)
            val ivScanLogo = requireView<AppCompatImageView>(R.id.ivScanLogo)
            val ivWaiting = requireView<AppCompatImageView>(R.id.ivWaiting)
            val llBindFailed = requireView<LinearLayout>(R.id.llBindFailed)
            requireView<LinearLayout>(R.id.llBoundCard)
            requireView<LinearLayout>(R.id.llBoundContent)
            val llQrExpired = requireView<LinearLayout>(R.id.llQrExpired)
            requireView<LinearLayout>(R.id.llSaveHint)
            requireView<LinearLayout>(R.id.llScanTitle)
            val llStep3 = requireView<LinearLayout>(R.id.llStep3)
            requireView<LinearLayout>(R.id.llSteps)
            val llWaiting = requireView<LinearLayout>(R.id.llWaiting)
            val nsvFeishuContent = requireView<NestedScrollView>(R.id.nsvFeishuContent)
            requireView<AppCompatTextView>(R.id.tvBindFailed)
            val tvBoundHint = requireView<AppCompatTextView>(R.id.tvBoundHint)
            val tvBoundId = requireView<AppCompatTextView>(R.id.tvBoundId)
            val tvBoundName = requireView<AppCompatTextView>(R.id.tvBoundName)
            val tvBoundStatus = requireView<AppCompatTextView>(R.id.tvBoundStatus)
            val tvFeishuSheetTitle = requireView<AppCompatTextView>(R.id.tvFeishuSheetTitle)
            val tvQrExpired = requireView<AppCompatTextView>(R.id.tvQrExpired)
            requireView<AppCompatTextView>(R.id.tvQrRefresh)
            val tvSaveHint = requireView<AppCompatTextView>(R.id.tvSaveHint)
            val tvSaveQr = requireView<AppCompatTextView>(R.id.tvSaveQr)
            val tvScanDesc = requireView<AppCompatTextView>(R.id.tvScanDesc)
            val tvScanTitle = requireView<AppCompatTextView>(R.id.tvScanTitle)
            val tvStep1 = requireView<AppCompatTextView>(R.id.tvStep1)
            val tvStep2 = requireView<AppCompatTextView>(R.id.tvStep2)
            requireView<AppCompatTextView>(R.id.tvStep3)
            requireView<AppCompatTextView>(R.id.tvStepNum1)
            requireView<AppCompatTextView>(R.id.tvStepNum2)
            requireView<AppCompatTextView>(R.id.tvStepNum3)
            val tvUnbind = requireView<AppCompatTextView>(R.id.tvUnbind)
            requireView<AppCompatTextView>(R.id.tvWaiting)

            // The root is cast to ConstraintLayout, so a layout whose root is another view type
            // throws ClassCastException here.
            ClawSettingsBinding(
                view as ConstraintLayout, flQr, groupBound, groupScan,
                ivFeishuBack, ivFeishuSheetClose, ivQr, ivQrRefresh,
                ivScanLogo, ivWaiting, llBindFailed,
                llQrExpired, llStep3,
                llWaiting, nsvFeishuContent, tvBoundHint, tvBoundId, tvBoundName,
                tvBoundStatus, tvFeishuSheetTitle, tvQrExpired, tvSaveHint, tvSaveQr,
                tvScanDesc, tvScanTitle, tvStep1, tvStep2, tvUnbind,
            )
        }
    /**
     * Handle of the state collector started in init; onDestroy cancels it and clears it to null.
     */
    private var job: kotlinx.coroutines.Job? = null

    /** 视图销毁后置 true：阻止挂起的状态收集回调继续更新界面。 */
    internal var isDestroyed = false

    /** True while the QR image is being saved; a second save waits until it has ended. */
    internal var isSaving = false

    /** [isSaving] under the name the save click reads. */
    internal var isLoading: Boolean
        get() = isSaving
        set(value) {
            isSaving = value
        }

    /**
     * Latest QR bitmap taken from the channel state; it is cleared in onDestroy so the sheet no
     * longer refers to it.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Non-null only while the refresh icon's infinite rotation exists; setQrRotating(false)
     * cancels it and resets it to null.
     */
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Same lifecycle as rotateAnimator, but for the waiting spinner driven by setWaitingSpinning.
     */
    private var waitingAnimator: ObjectAnimator? = null
    /**
     * Dismissed and cleared in onDestroy together with unbindDialog.
     */
    internal var qrDialog: ConfirmDialog? = null
    private var unbindDialog: ConfirmDialog? = null

    override fun getRoot(): ConstraintLayout = binding.root
    /**
     * Both bottom buttons get a margin of CoroutineLauncher.dp(16) plus the inset. The scroll
     * view's bottom padding is CoroutineLauncher.dp(54) larger than that margin, so the last
     * content can scroll above the buttons. For example, an inset of 24 gives a margin of
     * CoroutineLauncher.dp(16)+24.
     */
    override fun applyBottomPadding(bottomInset: Int) {
        val pad = CoroutineLauncher.dp(16) + bottomInset
        binding.tvSaveQr.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = pad }
        binding.tvUnbind.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = pad }
        binding.nsvFeishuContent.let {
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, CoroutineLauncher.dp(54) + pad)
        }
    }

    /**
     * Returns false in every state, so this sheet never holds back a back press.
     */
    override fun isBackBlocked(): Boolean = false

    /** 已绑定的用户 ID；null=尚未绑定/绑定中。用于检测重新扫码后绑定用户是否变化。 */
    private var boundUserId: String? = null

    /** 最近一次收到的通道状态。 */
    internal var uiState: BindState = BindState()

    /**
     * All texts are set before the span step below, because that step reads tvScanDesc's text as
     * it was just set.
     */
    init {
        // 飞书/微信视觉切换：标题/说明/步骤文案 + 接入 logo（含图下品牌名字）。WECHAT 隐藏第 3 步。
        val isWechat = channel == Platform.WECHAT
        binding.tvFeishuSheetTitle.setText(if (isWechat) R.string.str_claw_wechat_title else R.string.str_claw_feishu_title)
        binding.tvBoundStatus.setText(if (isWechat) R.string.str_claw_wechat_connected else R.string.str_claw_feishu_connected)
        binding.tvBoundHint.setText(if (isWechat) R.string.str_claw_wechat_connected_desc else R.string.str_claw_feishu_connected_desc)
        binding.ivScanLogo.setImageResource(if (isWechat) R.drawable.ic_claw_wx_bind_img else R.drawable.ic_claw_feishu_bind_img)
        binding.ivScanLogo.contentDescription = binding.root.context.getString(if (isWechat) R.string.str_claw_intro_wechat else R.string.str_claw_intro_feishu)
        binding.tvScanTitle.setText(if (isWechat) R.string.str_claw_wechat_scan_title else R.string.str_claw_feishu_scan_title)
        binding.tvScanDesc.setText(if (isWechat) R.string.str_claw_wechat_scan_desc else R.string.str_claw_feishu_scan_desc)
        binding.tvStep1.setText(if (isWechat) R.string.str_claw_wechat_step_1 else R.string.str_claw_feishu_step_1)
        binding.tvStep2.setText(if (isWechat) R.string.str_claw_wechat_step_2 else R.string.str_claw_feishu_step_2)
        binding.llStep3.visibility = if (isWechat) View.GONE else View.VISIBLE
        binding.tvSaveHint.setText(if (isWechat) R.string.str_claw_wechat_save_hint else R.string.str_claw_feishu_save_hint)
        val appName = binding.root.context.getString(if (isWechat) R.string.str_claw_wechat_app_name else R.string.str_claw_feishu_app_name)
        val nameColor = if (isWechat) R.color.color_06c15f else R.color.color_1479ff
        (binding.tvScanDesc.text?.toString() ?: "").let { desc ->
            val idx = desc.indexOf(appName)
            if (idx >= 0) {
                val colored = SpannableString(desc).apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(binding.root.context, nameColor)),
                        idx, idx + appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.tvScanDesc.text = colored
            }
        }

        binding.ivFeishuBack.setDebouncedClickListener { onBack.invoke() }
        binding.ivFeishuSheetClose.setDebouncedClickListener { onClose.invoke() }
        binding.tvSaveQr.setDebouncedClickListener(ClawChannelSettingsClickHandler(this, 2))
        binding.tvUnbind.setDebouncedClickListener { showUnbindConfirmDialog() }
        binding.llQrExpired.setDebouncedClickListener { refreshQrCode() }
        // The channel is also started again in onShown; the sheet does not track whether it has
        // already been started.
        ProfileViewModel.ensureChannelStarted(channel)
        // 收集该通道在 ViewModel 中的共享状态并渲染。
        job = CoroutineLauncher.launch(scope) {
            ProfileViewModel.channelStateFlow(channel).collect { state ->
                if (isDestroyed) return@collect
                if (!state.isBound) {
                    // Clearing the recorded user makes isScanCodeChanged return false until a
                    // bound state records a user again.
                    boundUserId = null
                    binding.groupBound.isVisible = false
                    binding.groupScan.isVisible = true
                } else {
                    binding.groupBound.isVisible = true
                    binding.groupScan.isVisible = false
                    // A null or blank user ID hides the ID line instead of showing an empty
                    // formatted string.
                    val displayId = state.userId?.takeIf { it.isNotBlank() }
                    binding.tvBoundId.isVisible = displayId != null
                    binding.tvBoundId.text = displayId?.let { binding.root.context.getString(R.string.str_claw_bound_id, it) }
                }
                uiState = state
                // The latest bitmap is kept so onDestroy can release it. A null bitmap also hides
                // the QR image.
                qrBitmap = state.qrBitmap
                binding.ivQr.setImageBitmap(state.qrBitmap)
                binding.ivQr.isVisible = state.qrBitmap != null
                // renderState runs before boundUserId is updated, so it compares the new state
                // with the user recorded from the previous bound state.
                renderState(state)
                // For example, with boundUserId "a" and a new bound state for "b", this render
                // sees a change; afterwards "b" is recorded, and a later equal state reads as
                // unchanged unless its userChanged flag is set.
                if (state.isBound) boundUserId = state.userId
            }
        }
    }

    /** 上报通道展示事件（含是否已绑定），并启动该通道。 */
    override fun onShown() {
        val channelName = AnalyticsEvents.normalizeChannel(channel.key)
        // Reads the flow's current value at call time instead of collecting it, so the "connected"
        // property reflects the state at the moment the sheet is shown.
        val boundState = ProfileViewModel.channelStateFlow(channel).value.isBound
        Analytics.trackEventWithDefaults(
            "claw_channel_show",
            mapOf(
                "channel" to channelName,
                "connected" to if (boundState) "yes" else "no",
            ),
        )
        ProfileViewModel.ensureChannelStarted(channel)
    }

    /**
     * No change is reported until a bound user has been recorded. After that, either the state's
     * userChanged flag or a non-blank user ID that differs from the recorded one counts as a
     * change. A null or blank ID alone never does.
     */
    internal fun isScanCodeChanged(state: BindState): Boolean {
        if (boundUserId == null) return false
        return state.userChanged ||
            (!state.userId.isNullOrBlank() && state.userId != boundUserId)
    }

    /** 根据 state 渲染 UI，不触发新请求。 */
    private fun renderState(state: BindState) {
        // For example, expired and unchanged gives: the expired row with its text, no failure row,
        // no waiting row or spinner, and Save disabled. A user change instead shows the expired
        // row with both the expired text and the failure row hidden, and the refresh icon
        // spinning.
        val changed = isScanCodeChanged(state)
        val showScan = state.isExpired || state.isBindFailed || changed
        binding.llQrExpired.isVisible = showScan
        binding.tvQrExpired.isVisible = state.isExpired && !changed
        binding.llBindFailed.isVisible = state.isBindFailed && !changed
        binding.llWaiting.isVisible = !showScan
        setQrRotating(changed)
        setWaitingSpinning(!showScan)
        // 仅在 userId 非空且未处于过期/失败/变更态时可点「保存」
        val canSave = !state.userId.isNullOrBlank() && !showScan
        binding.tvSaveQr.isEnabled = canSave
        // A disabled Save is also dimmed to 40% opacity; enabling restores full opacity.
        binding.tvSaveQr.alpha = if (canSave) 1f else 0.4f
    }

    /** 绑定用户变化时让刷新图标持续旋转 */
    private fun setQrRotating(on: Boolean) {
        val anim = rotateAnimator
        // Calls are idempotent: turning on while the animation runs keeps the running one, and
        // each full turn takes 800 ms.
        if (on) {
            if (anim?.isRunning == true) return
            rotateAnimator = ObjectAnimator.ofFloat(binding.ivQrRefresh, View.ROTATION, 0f, 360f).apply {
                duration = 800
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        } else {
            anim?.cancel()
            rotateAnimator = null
            // Rotation is reset to 0 so that a cancelled animation does not leave the icon tilted.
            binding.ivQrRefresh.rotation = 0f
        }
    }

    /** 等待扫码时的转圈动画 */
    private fun setWaitingSpinning(on: Boolean) {
        val view = binding.ivWaiting
        if (on) {
            if (waitingAnimator?.isRunning == true) return
            // A view that has not been laid out yet has zero size, so its pivot cannot be centred.
            // The start is retried after the next layout pass, only if the sheet is still alive
            // and the waiting row is still shown.
            if (view.width == 0 || view.height == 0) { view.post { if (!isDestroyed && binding.llWaiting.isVisible) setWaitingSpinning(true) }; return }
            // The pivot is set to the centre each time before starting, using the measured size
            // checked above.
            view.pivotX = view.width / 2f
            view.pivotY = view.height / 2f
            waitingAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).apply {
                duration = 800
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        } else {
            waitingAnimator?.cancel()
            waitingAnimator = null
            // Resetting rotation leaves the spinner upright when it is hidden or the sheet is
            // destroyed.
            view.rotation = 0f
        }
    }

    /**
     * Unbinding only happens from the confirm listener; cancelling the dialog changes nothing.
     */
    private fun showUnbindConfirmDialog() {
        val context = binding.root.context
        val isWechat = channel == Platform.WECHAT
        val titleRes = if (isWechat) R.string.str_claw_wechat_unbind_title else R.string.str_claw_unbind_title
        val descRes = if (isWechat) R.string.str_claw_wechat_unbind_desc else R.string.str_claw_unbind_desc
        val dialog = ConfirmDialog(context).apply {
            title = context.getString(titleRes)
            message = context.getString(descRes)
            confirmText = context.getString(R.string.dialog_unbind_confirm)
            confirmListener = {
                viewModel.unbindChannel(channel)
            }
            cancelText = context.getString(R.string.wallet_dialog_cancel)
        }
        // The dialog is kept so that onDestroy can dismiss it if the sheet closes while it is
        // open.
        unbindDialog = dialog
        dialog.show()
    }

    /** 请求刷新绑定二维码。 */
    private fun refreshQrCode() {
        // Nothing is rendered here; the UI changes only when the collector receives a new state.
        viewModel.refreshChannelQr(channel)
    }

    override fun onDestroy() {
        // The flag is set first so that the collector and any posted spinner retry stop before the
        // views are reset below.
        isDestroyed = true
        // A bind still waiting for its scan ends with the sheet.
        ChannelBindManager.cancelBinding(channel)
        // Cancelling the collector ends the shared-state subscription for this sheet only.
        job?.cancel(null)
        job = null
        qrDialog?.dismiss()
        qrDialog = null
        unbindDialog?.dismiss()
        unbindDialog = null
        // 停止旋转动画
        setQrRotating(false)
        setWaitingSpinning(false)
        // Clearing the image drawable drops the view's reference to the bitmap together with the
        // field below.
        binding.ivQr.setImageDrawable(null)
        // The bitmap belongs to the shared channel state and may be shown again, so it is only
        // released here, not recycled.
        qrBitmap = null
    }
}
