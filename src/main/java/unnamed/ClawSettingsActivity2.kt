/*
 * Drives a bottom-sheet settings page over a dim layer. It inflates the layout and collects its
 * required views into a binding, slides the sheet up on first draw, and slides everything down
 * before finishing the activity. The lifecycle callbacks wire the clicks, copy preview extras from
 * the intent into the view model, and start one collector per view-model flow; each collector runs
 * only while the owner is at least STARTED. The collectors feed a few binders (quota card, channel
 * rows, icon tints, restart row), and each of them reads configFlow.value, so the config-off state
 * greys out or locks parts of the page. Channel and memory pages are pushed onto a
 * PageStackAnimator over flSheetStack, and dismissSheet and onDestroy both stop its running
 * animation by bumping animationId.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Gets its activity, viewModel plumbing and lifecycle callbacks that take a LifecycleOwner from
 * BaseViewBindingActivity2. Almost every method below returns early while binding is null, so they
 * only act between inflateBinding and onDestroy.
 */
class ClawSettingsActivity2 : BaseViewBindingActivity2() {

    companion object {
        /**
         * Milliseconds shared by the slide-in animators in onCreate and the AnimatorSet in
         * dismissSheet, so the entry and the exit take equally long.
         */
        private const val ANIM_DURATION = 250L

        // The page's actions in the static form its click handler calls them by.
        fun dismissSheet(page: ClawSettingsActivity2) = page.dismissSheet()
        /**
         * True means blocked: config is off, a toast has already been shown, and the caller should
         * do nothing more.
         */
        fun blockIfExpired(page: ClawSettingsActivity2): Boolean = page.blockIfExpired()
        fun showMemorySheet(page: ClawSettingsActivity2) = page.showMemorySheet()
        /**
         * True means the channel is blocked and a toast was shown; a connected channel is never
         * blocked, even with config off.
         */
        fun checkChannelAvailable(page: ClawSettingsActivity2, platform: Platform): Boolean = page.checkChannelAvailable(platform)
        fun refreshChannel(page: ClawSettingsActivity2, platform: Platform) = page.refreshChannel(platform)
    }

    /**
     * Assigned in inflateBinding and set back to null in onDestroy; each binder checks it first,
     * so a call that arrives after destroy changes nothing.
     */
    var binding: ClawSettingsBinding2? = null
    /**
     * Created around flSheetStack in inflateBinding. It holds the pages pushed by showChannelSheet
     * and showMemorySheet, and onDestroy empties it and sets it to null.
     */
    var sheetStack: PageStackAnimator? = null
    private var pendingDismiss = false
    /**
     * Set when dismissSheet starts the exit animation and never reset, because the activity then
     * finishes. showChannelSheet, showMemorySheet, refreshChannel and dismissSheet all return
     * early while it is true, so no page, query or second exit starts during the exit.
     */
    private var dismissing = false
    /**
     * The exit AnimatorSet built by dismissSheet; it is cancelled before a new one is built and
     * again in onDestroy.
     */
    private var sheetAnimator: AnimatorSet? = null
    /**
     * Lets only one refreshChannel check run at a time. That coroutine's finally block clears it
     * whether checkChannel returns, throws or is cancelled.
     */
    var loading = false
    var quotaDialog: ConfirmDialog? = null
    /**
     * The loading dialog of the latest refreshChannel. The pageStateFlow collector can close it
     * before the check returns, and the events collector can change its message while
     * pendingChannel is set.
     */
    var channelDialog: LoadingDialog? = null
    /**
     * Read and cleared by the events collector, which then relabels a showing channel dialog once;
     * the pageStateFlow collector also clears it when it closes that dialog.
     */
    private var pendingChannel = false
    var memoryDialog: ConfirmDialog? = null
    var restartDialog: LoadingDialog? = null
    /** Set while the agent restarts, so one restart shows one progress dialog. */
    var restarting = false

    /**
     * Built from the activity's ViewModelStore, factory and creation extras, so this is the
     * activity-scoped instance, and the same object is handed to every page pushed onto the stack.
     */
    override val viewModel: ProfileViewModel by ViewModelLazy(
        ProfileViewModel::class,
        { activity.viewModelStore },
        { activity.defaultViewModelProviderFactory },
        { activity.defaultViewModelCreationExtras }
    )

    /**
     * Inflates without a parent, looks up every required child by id, and throws on the first one
     * missing. It then builds ClawSettingsBinding2 from the root, cast to FrameLayout, plus the
     * views the binding keeps. Besides returning the binding, it stores it in the binding field
     * and creates sheetStack as side effects.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_claw_settings, null, false)

        // 缺少必需的子 View 时抛出，带上第一个缺失的资源名
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // missing() returns Nothing, so each `?: missing(id)` leaves the lookup non-null. A lookup
        // whose result is thrown away, like this card, only checks that the view exists; the
        // binding keeps no reference to it.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.clChannelCard) ?: missing(R.id.clChannelCard)
        val clFeishu = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clFeishu) ?: missing(R.id.clFeishu)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clLobsterCard) ?: missing(R.id.clLobsterCard)
        val clMemory = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clMemory) ?: missing(R.id.clMemory)
        val clProfile = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clProfile) ?: missing(R.id.clProfile)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clQuotaCard) ?: missing(R.id.clQuotaCard)
        val clRestart = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clRestart) ?: missing(R.id.clRestart)
        val clSheet = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clSheet) ?: missing(R.id.clSheet)
        val clWechat = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clWechat) ?: missing(R.id.clWechat)
        val clWriteOff = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clWriteOff) ?: missing(R.id.clWriteOff)
        ViewBindings.findChildViewById<View>(view, R.id.dividerMemory) ?: missing(R.id.dividerMemory)
        ViewBindings.findChildViewById<View>(view, R.id.dividerProfile) ?: missing(R.id.dividerProfile)
        ViewBindings.findChildViewById<View>(view, R.id.dividerRestart) ?: missing(R.id.dividerRestart)
        ViewBindings.findChildViewById<View>(view, R.id.dividerWechat) ?: missing(R.id.dividerWechat)
        val flSheetStack = ViewBindings.findChildViewById<FrameLayout>(view, R.id.flSheetStack) ?: missing(R.id.flSheetStack)
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivClose) ?: missing(R.id.ivClose)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivFeishu) ?: missing(R.id.ivFeishu)
        val ivMemory = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivMemory) ?: missing(R.id.ivMemory)
        val ivMemoryArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivMemoryArrow) ?: missing(R.id.ivMemoryArrow)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivPoint) ?: missing(R.id.ivPoint)
        val ivProfile = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivProfile) ?: missing(R.id.ivProfile)
        val ivProfileArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivProfileArrow) ?: missing(R.id.ivProfileArrow)
        val ivRestart = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivRestart) ?: missing(R.id.ivRestart)
        val ivRestartArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivRestartArrow) ?: missing(R.id.ivRestartArrow)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivWechat) ?: missing(R.id.ivWechat)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivWriteOff) ?: missing(R.id.ivWriteOff)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivWriteOffArrow) ?: missing(R.id.ivWriteOffArrow)
        val llBlockedGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llBlockedGroup) ?: missing(R.id.llBlockedGroup)
        val llExpiredGroup = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llExpiredGroup) ?: missing(R.id.llExpiredGroup)
        val llFsState = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llFsState) ?: missing(R.id.llFsState)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.llFsTag) ?: missing(R.id.llFsTag)
        val llPointsGroup = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.llPointsGroup) ?: missing(R.id.llPointsGroup)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.llQuota) ?: missing(R.id.llQuota)
        val llWechatState = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llWechatState) ?: missing(R.id.llWechatState)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.llWechatTag) ?: missing(R.id.llWechatTag)
        val nsvContent = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.nsvContent) ?: missing(R.id.nsvContent)
        val pbQuota = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbQuota) ?: missing(R.id.pbQuota)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvBlockedHint) ?: missing(R.id.tvBlockedHint)
        val tvBuyPoints = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvBuyPoints) ?: missing(R.id.tvBuyPoints)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvChannelTitle) ?: missing(R.id.tvChannelTitle)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvExpiredDesc) ?: missing(R.id.tvExpiredDesc)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvExpiredTitle) ?: missing(R.id.tvExpiredTitle)
        val tvFeishuAction = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFeishuAction) ?: missing(R.id.tvFeishuAction)
        val tvFeishuDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFeishuDesc) ?: missing(R.id.tvFeishuDesc)
        val tvFeishuName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFeishuName) ?: missing(R.id.tvFeishuName)
        val tvFeishuState = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFeishuState) ?: missing(R.id.tvFeishuState)
        val tvLobsterTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvLobsterTitle) ?: missing(R.id.tvLobsterTitle)
        val tvMemoryDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMemoryDesc) ?: missing(R.id.tvMemoryDesc)
        val tvMemoryTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMemoryTitle) ?: missing(R.id.tvMemoryTitle)
        val tvPointAmount = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvPointAmount) ?: missing(R.id.tvPointAmount)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvPointLabel) ?: missing(R.id.tvPointLabel)
        val tvProfileDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvProfileDesc) ?: missing(R.id.tvProfileDesc)
        val tvProfileTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvProfileTitle) ?: missing(R.id.tvProfileTitle)
        val tvQuotaFooter = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuotaFooter) ?: missing(R.id.tvQuotaFooter)
        val tvQuotaHint = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuotaHint) ?: missing(R.id.tvQuotaHint)
        val tvQuotaLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuotaLabel) ?: missing(R.id.tvQuotaLabel)
        val tvQuotaPercent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuotaPercent) ?: missing(R.id.tvQuotaPercent)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuotaTitle) ?: missing(R.id.tvQuotaTitle)
        val tvReload = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvReload) ?: missing(R.id.tvReload)
        val tvRenew = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvRenew) ?: missing(R.id.tvRenew)
        val tvRestartDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvRestartDesc) ?: missing(R.id.tvRestartDesc)
        val tvRestartTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvRestartTitle) ?: missing(R.id.tvRestartTitle)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle) ?: missing(R.id.tvTitle)
        val tvWechatAction = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWechatAction) ?: missing(R.id.tvWechatAction)
        val tvWechatDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWechatDesc) ?: missing(R.id.tvWechatDesc)
        val tvWechatName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWechatName) ?: missing(R.id.tvWechatName)
        val tvWechatState = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWechatState) ?: missing(R.id.tvWechatState)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWriteOffDesc) ?: missing(R.id.tvWriteOffDesc)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWriteOffTitle) ?: missing(R.id.tvWriteOffTitle)
        val vDim = ViewBindings.findChildViewById<View>(view, R.id.vDim) ?: missing(R.id.vDim)
        val vFeishuDot = ViewBindings.findChildViewById<View>(view, R.id.vFeishuDot) ?: missing(R.id.vFeishuDot)
        val vWechatDot = ViewBindings.findChildViewById<View>(view, R.id.vWechatDot) ?: missing(R.id.vWechatDot)
        val viewPointsGroupLine = ViewBindings.findChildViewById<View>(view, R.id.viewPointsGroupLine) ?: missing(R.id.viewPointsGroupLine)

        // The cast throws ClassCastException if the layout's top view is not a FrameLayout. The
        // arguments must follow the ClawSettingsBinding2 constructor order: many neighbours share
        // a type, so swapping two of them would still compile but bind the wrong views.
        val result = ClawSettingsBinding2(
            view as FrameLayout, clFeishu, clMemory, clProfile, clRestart, clSheet, clWechat, clWriteOff,
            flSheetStack, ivClose, ivMemory, ivMemoryArrow, ivProfile, ivProfileArrow, ivRestart, ivRestartArrow,
            llBlockedGroup, llExpiredGroup, llFsState, llPointsGroup, llWechatState, nsvContent, pbQuota,
            tvBuyPoints, tvFeishuAction, tvFeishuDesc, tvFeishuName, tvFeishuState, tvLobsterTitle, tvMemoryDesc,
            tvMemoryTitle, tvPointAmount, tvProfileDesc, tvProfileTitle, tvQuotaFooter, tvQuotaHint, tvQuotaLabel,
            tvQuotaPercent, tvReload, tvRenew, tvRestartDesc, tvRestartTitle, tvWechatAction, tvWechatDesc,
            tvWechatName, tvWechatState, vDim, vFeishuDot, vWechatDot, viewPointsGroupLine
        )
        binding = result
        // The stack animator works inside flSheetStack, the same container the binding holds and
        // that the show methods pass to each page.
        sheetStack = PageStackAnimator(flSheetStack)
        return result
    }

    override fun isFragmentHost(): Boolean = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        StatusBarUtils.setLightStatusBars(activity, false)

        binding?.let { binding ->
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
                val barBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Pads the root by the navigation bar's bottom inset, so the sheet's content ends
                // above the bar. The insets are returned unchanged so that children still receive
                // them.
                view.updatePadding(bottom = barBottom)
                insets
            }
        }

        binding?.let { binding ->
            val sheet = binding.clSheet
            val dim = binding.vDim
            // Runs once, just before the first draw, when sheet.height is already measured. The
            // sheet starts pushed down by its own height (600 px tall gives translationY 600) with
            // the dim fully transparent. Both then ease to rest over ANIM_DURATION.
            OneShotPreDrawListener.add(sheet) {
                sheet.translationY = sheet.height.toFloat()
                dim.alpha = 0f
                // setListener(null) clears any listener left on the view's shared
                // ViewPropertyAnimator, so nothing runs when the entry animation ends.
                sheet.animate()
                    .translationY(0f)
                    .setDuration(ANIM_DURATION)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(null)
                    .start()
                dim.animate()
                    .alpha(1f)
                    .setDuration(ANIM_DURATION)
                    .start()
            }
        }

        binding?.let { binding ->
            binding.vDim.setDebouncedClickListener { dismissSheet() }
            binding.ivClose.setDebouncedClickListener { dismissSheet() }
            // Buy points only calls blockIfExpired (a toast when config is off). Profile and write-off
            // go through ClawSettingsClickHandler; restart asks to confirm.
            binding.tvBuyPoints.setDebouncedClickListener { blockIfExpired() }
            // tvReload checks Platform.WECHAT and tvRenew checks Platform.FEISHU, both through
            // refreshChannel's one-at-a-time guard.
            binding.tvReload.setDebouncedClickListener { refreshChannel(Platform.WECHAT) }
            binding.tvRenew.setDebouncedClickListener { refreshChannel(Platform.FEISHU) }
            binding.clWechat.setDebouncedClickListener {
                // checkChannelAvailable returns true when it has blocked with a toast. The channel
                // page therefore opens only when config is on or the channel is already connected.
                if (!checkChannelAvailable(Platform.WECHAT)) showChannelSheet(Platform.WECHAT)
            }
            binding.clFeishu.setDebouncedClickListener {
                if (!checkChannelAvailable(Platform.FEISHU)) showChannelSheet(Platform.FEISHU)
            }
            binding.clProfile.setDebouncedClickListener { ClawSettingsClickHandler(this, 9).invoke(it) }
            binding.clMemory.setDebouncedClickListener { showMemorySheet() }
            // The restart confirmation is reached only when blockIfExpired did not block, that is,
            // only with config on.
            binding.clRestart.setDebouncedClickListener { if (!blockIfExpired()) confirmRestart() }
            binding.clWriteOff.setDebouncedClickListener { ClawSettingsClickHandler(this, 1).invoke(it) }
        }

        // Registered enabled and bound to owner, so it is removed on destroy.
        // Back presses go through dismissSheet.
        activity.onBackPressedDispatcher.addCallback(owner, true) {
            dismissSheet()
        }

        // 处理预览参数
        val mode = ChatMode.getQuotaMode(activity.intent.getStringExtra("extra_quota_preview"))
        // Any mode other than NORMAL forces selectedItem to ACTIVE and configState to true, so the
        // preview renders as active with config on. sendModeCommand runs for every mode, NORMAL
        // included.
        viewModel.mode = mode
        if (mode != ChatMode.NORMAL) {
            viewModel.selectedItem.value = "ACTIVE"
            viewModel.configState.value = true
        }
        viewModel.sendModeCommand()

        Analytics.trackEventWithDefaults("claw_settings_show")

        val previewChannel = activity.intent.getStringExtra("extra_channel_preview")
        // Matches enum names ignoring case, so "wechat" selects WECHAT. A missing or unknown extra
        // gives null, and no channel page opens.
        val channel = Platform.entries.firstOrNull { it.name.equals(previewChannel, ignoreCase = true) }
        if (channel != null) {
            // Waits for the root's first pre-draw, so the page is pushed after the first layout
            // pass rather than during onCreate.
            binding?.root?.let { v -> OneShotPreDrawListener.add(v) { showChannelSheet(channel) } }
        }

        val previewMemory = activity.intent.getStringExtra("extra_memory_preview")
        // Unlike the channel extra, this match is case-sensitive; an absent or unmatched value
        // falls back to NONE, and no memory page opens.
        val memoryMode = MemoryMode.entries.firstOrNull { it.name == previewMemory } ?: MemoryMode.NONE
        if (memoryMode != MemoryMode.NONE) {
            val fa = viewModel
            val sampleContent = activity.getString(R.string.str_claw_memory_sample_content)
            when (memoryMode) {
                // EMPTY and FULL differ only in content. Both mark the state loaded with
                // skipRemoteFetch set. Any other non-NONE mode sets no state but still
                // opens the page.
                MemoryMode.EMPTY -> fa.searchState.value = ClawMemoryUiState(
                    savedContent = "",
                    loadState = LoadState.LOADED,
                    skipRemoteFetch = true
                )
                MemoryMode.FULL -> fa.searchState.value = ClawMemoryUiState(
                    savedContent = sampleContent,
                    loadState = LoadState.LOADED,
                    skipRemoteFetch = true
                )
                else -> {}
            }
            binding?.root?.let { v -> OneShotPreDrawListener.add(v) { showMemorySheet() } }
        }

        // Each collector below runs in the activity's scope but is tied to owner's lifecycle: it
        // starts collecting when owner reaches STARTED, is cancelled when owner drops below that,
        // and starts a fresh collect on the next start.
        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.configFlow.collect {
                    // The emitted value is ignored; updateIconTints reads configFlow.value itself,
                    // so this collector only supplies the trigger.
                    updateIconTints()
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.quotaState.collect { state ->
                    bindQuotaState(state)
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectedItemFlow.collect {
                    updateIconTints()
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pageStateFlow.collect {
                    updateIconTints()
                    // Any page-state emission closes a channel dialog that is still showing, even
                    // before checkChannel returns; refreshChannel's finally then sees isShowing
                    // false and skips its own dismiss.
                    val channel = channelDialog
                    if (channel != null && channel.isShowing) {
                        channel.setOnCancelListener(null)
                        channel.dismiss()
                        pendingChannel = false
                    }
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // showQuota writes the same tvPointAmount from the quota state, so whichever of
                // the two flows emits last decides the shown balance.
                viewModel.pointsDataFlow.collect { points ->
                    binding?.tvPointAmount?.text = NumberFormatUtils.format(points.availablePoints.toString())
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The channel flow comes from a ProfileViewModel companion call, not from this
                // viewModel instance; the Feishu collector below does the same for its own
                // platform.
                ProfileViewModel.channelStateFlow(Platform.WECHAT).collect { state ->
                    bindChannelState(Platform.WECHAT, state)
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ProfileViewModel.channelStateFlow(Platform.FEISHU).collect { state ->
                    bindChannelState(Platform.FEISHU, state)
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.profileFlow.collect {
                    updateIconTints()
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every event other than ToastResource is cast to ToastMessage2, so any other
                // event type throws ClassCastException here. Each event also refreshes the icon
                // tints.
                viewModel.events.collect { event ->
                    if (event is ToastResource) ToastUtils2.showResource(event.resId) else ToastUtils2.showShort((event as ToastMessage2).text)
                    updateIconTints()
                    // While pendingChannel is set, the first event relabels a showing channel
                    // dialog with the config-save message. The flag is cleared even when no dialog
                    // is showing, so later events leave the message alone.
                    if (pendingChannel) {
                        pendingChannel = false
                        val channel = channelDialog
                        if (channel != null && channel.isShowing) {
                            channel.setMessage(activity.getString(R.string.str_claw_config_save))
                        }
                    }
                }
            }
        }

        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // resultFlow decides whether the restart row is enabled; setSheetEnabled overrides
                // it while config is off.
                viewModel.resultFlow.collect { enabled ->
                    setSheetEnabled(enabled)
                }
            }
        }

        // The write-off ([ClawWriteOff]): its loading dialog while it runs, and its outcome.
        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ClawWriteOff.running.collect(DialogStateCollector(this@ClawSettingsActivity2, 0))
            }
        }
        activity.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectDialogState()
            }
        }
    }

    /**
     * 显示渠道操作 Sheet
     */
    private fun showChannelSheet(platform: Platform) {
        // No page is pushed once dismissSheet has started, or after onDestroy has cleared binding
        // and sheetStack. Each push builds a new page with fresh listeners bound to this activity.
        if (dismissing) return
        val layoutInflater = activity.layoutInflater
        binding?.flSheetStack?.let { stack ->
            sheetStack?.pushPage(
                ClawSettingsView(
                    layoutInflater,
                    stack,
                    activity.lifecycleScope,
                    platform,
                    viewModel,
                    ClawSettingsListener(this, 2),
                    ClawSettingsListener(this, 1)
                )
            )
        }
    }

    /**
     * 刷新渠道状态（先显示弹窗，再调查询接口）
     */
    private fun refreshChannel(platform: Platform) {
        // Taps are dropped while a check is running or an exit has begun. loading is set before
        // launch, so a second tap arriving before the coroutine starts is also rejected.
        if (dismissing || loading) return
        loading = true
        activity.lifecycleScope.launch {
            val dialog = LoadingDialog(activity)
            channelDialog = dialog
            dialog.setMessage(activity.getString(R.string.str_claw_channel_checking))
            dialog.show()
            // The finally block runs when checkChannel returns, throws or is cancelled. isShowing
            // guards against the dialog having been closed already by the pageStateFlow collector
            // or by onDestroy.
            try {
                viewModel.checkChannel(platform)
            } finally {
                loading = false
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * With config off, the restart row is always fully enabled and opaque, so taps still reach
     * blockIfExpired and its toast. With config on, it follows enabled and drops to 0.4 alpha when
     * disabled.
     */
    fun setSheetEnabled(enabled: Boolean) {
        val restart = binding?.clRestart ?: return

        if (!viewModel.configFlow.value) {
            restart.isEnabled = true
            restart.isClickable = true
            restart.alpha = 1f
            return
        }

        restart.isEnabled = enabled
        restart.isClickable = enabled
        restart.alpha = if (!enabled) 0.4f else 1f
    }

    /**
     * Recolours the lobster, profile, memory and restart rows from configFlow.value alone and
     * ignores what triggered the call, which is why so many collectors call it. Config off gives
     * grey titles, and the icons and arrows are tinted with the same grey text colour. Config on
     * gives dark titles and a null tint list, which leaves the drawables in their own colours.
     */
    private fun updateIconTints() {
        val binding = this.binding ?: return

        val bizDisabled = !viewModel.configFlow.value

        val stateColor = ContextCompat.getColor(activity, if (bizDisabled) R.color.color_979797 else R.color.color_0d0b1a)

        // 标题/数字变灰
        val textColor = ContextCompat.getColor(activity, if (bizDisabled) R.color.color_FF999999 else R.color.color_0d0b1a)
        val descColor = ContextCompat.getColor(activity, R.color.color_FF999999)
        val arrowTint = if (bizDisabled) ColorStateList.valueOf(textColor) else null

        binding.tvLobsterTitle.setTextColor(stateColor)
        binding.tvProfileTitle.setTextColor(textColor)
        binding.tvMemoryTitle.setTextColor(textColor)
        binding.tvRestartTitle.setTextColor(textColor)
        binding.tvProfileDesc.setTextColor(descColor)
        binding.tvMemoryDesc.setTextColor(descColor)
        binding.tvRestartDesc.setTextColor(descColor)

        listOf(
            binding.ivProfile, binding.ivMemory, binding.ivRestart,
            binding.ivProfileArrow, binding.ivMemoryArrow, binding.ivRestartArrow
        ).forEach {
            it.imageTintList = arrowTint
        }
    }

    /**
     * Maps a DraftQuota onto the quota card. With config off, the draft's numbers are ignored:
     * unknown percent, an empty grey bar, no points, blocked or reload sections, and the expired
     * group shown. Only QuotaUnknown changes that path, by adding the load-failed footer. With
     * config on, the expired group hides and one branch per draft type sets the percent, label,
     * bar, footer and sections; both paths end with updateIconTints.
     */
    fun bindQuotaState(draft: DraftQuota) {
        val binding = this.binding ?: return

        // 不可用：所有文本灰色、进度条灰色
        if (!viewModel.configFlow.value) {
            binding.let { b ->
                val grayColor = ContextCompat.getColor(activity, R.color.color_FF999999)
                b.tvQuotaPercent.setText(R.string.str_claw_settings_quota_percent_unknown)
                b.tvQuotaPercent.setTextColor(grayColor)
                b.tvQuotaLabel.setText(R.string.str_claw_settings_quota_remaining)
                setQuotaProgress(0, grayColor)
                setSectionVisibility(false, showBlocked = false, showReload = false)
                // Reuses the name showReload only for the footer here; the reload action itself
                // was already hidden by the call above.
                val showReload = draft is QuotaUnknown
                b.tvQuotaFooter.visibility = if (showReload) View.VISIBLE else View.GONE
                if (showReload) {
                    b.tvQuotaFooter.setText(R.string.str_claw_settings_quota_load_failed)
                }
                b.llExpiredGroup.run {
                    visibility = View.VISIBLE
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Anchors the expired group below whichever view is in use: the
                        // load-failed footer for QuotaUnknown, otherwise the progress bar.
                        topToBottom = if (showReload) b.tvQuotaFooter.id else b.pbQuota.id
                        topMargin = dpToPx(12)
                        // Assigning layoutParams back makes the view request a layout, so the
                        // changed constraint and margin take effect.
                        layoutParams = this
                    }
                }
            }
            updateIconTints()
            return
        }

        val colorOnSurface = ContextCompat.getColor(activity, R.color.color_0d0b1a)
        val colorGrey = ContextCompat.getColor(activity, R.color.color_FF999999)
        val colorGold = ContextCompat.getColor(activity, R.color.color_f5a729)
        val colorPrimary = ContextCompat.getColor(activity, R.color.theme)
        // With config on, the expired group is hidden, but its anchor is still reset to the
        // footer. This undoes the progress-bar anchor that an earlier config-off pass may have
        // set.
        binding.llExpiredGroup.visibility = View.GONE
        binding.let { b ->
            b.llExpiredGroup.run {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = b.tvQuotaFooter.id
                    topMargin = dpToPx(12)
                    layoutParams = this
                }
            }
        }
        val labelTv = binding.tvQuotaLabel
        val percentTV = binding.tvQuotaPercent

        // Worked case: QuotaRemaining at 73 shows formatPercent(73) in dark text and a bar at 73
        // in the theme colour, with no points section. The reset footer appears only if
        // showResetTime accepts the time.
        when (draft) {
            is QuotaRemaining -> {
                percentTV.text = formatPercent(draft.remainingPercent)
                percentTV.setTextColor(colorOnSurface)
                labelTv.setText(R.string.str_claw_settings_quota_remaining)
                showResetTime(draft.resetAtMillis)
                setQuotaProgress(draft.remainingPercent, colorPrimary)
                setSectionVisibility(false, showBlocked = false, showReload = false)
            }

            is QuotaAutoUse -> {
                // Same percent as QuotaRemaining, but the text and bar are gold, and the points
                // section shows with the outlined buy button.
                percentTV.text = formatPercent(draft.remainingPercent)
                percentTV.setTextColor(colorGold)
                labelTv.setText(R.string.str_claw_settings_quota_remaining)
                showResetTime(draft.resetAtMillis)
                setQuotaProgress(draft.remainingPercent, colorGold)
                showQuota(
                    highlightPoints(activity.getString(R.string.str_claw_settings_quota_auto_use_points)),
                    draft.availablePoints,
                    filled = false
                )
                setSectionVisibility(true, showBlocked = false, showReload = false)
            }

            is ExhaustedState -> {
                // The percent is fixed at 0 and the bar is empty and grey whatever the draft
                // holds. The points section uses the filled buy button.
                percentTV.text = formatPercent(0)
                percentTV.setTextColor(colorGrey)
                labelTv.setText(R.string.str_claw_settings_quota_exhausted)
                showResetTime(draft.resetAtMillis)
                setQuotaProgress(0, colorGrey)
                showQuota(
                    highlightPoints(activity.getString(R.string.str_claw_settings_quota_using_points)),
                    draft.availablePoints,
                    filled = true
                )
                setSectionVisibility(true, showBlocked = false, showReload = false)
            }

            is QuotaBlocked -> {
                // Renders like ExhaustedState but also shows the blocked group. That hides the
                // divider line and drops the points group's top margin to 0 (see
                // setSectionVisibility).
                percentTV.text = formatPercent(0)
                percentTV.setTextColor(colorGrey)
                labelTv.setText(R.string.str_claw_settings_quota_exhausted)
                showResetTime(draft.resetAtMillis)
                setQuotaProgress(0, colorGrey)
                showQuota(
                    highlightPoints(activity.getString(R.string.str_claw_settings_quota_using_points)),
                    draft.availablePoints,
                    filled = true
                )
                setSectionVisibility(true, showBlocked = true, showReload = false)
            }

            // The load-failed text is set on the footer directly instead of through showResetTime.
            // The reload action shows, and the points section stays hidden.
            QuotaUnknown -> {
                binding.let { b ->
                    percentTV.setText(R.string.str_claw_settings_quota_percent_unknown)
                    percentTV.setTextColor(colorGrey)
                    labelTv.setText(R.string.str_claw_settings_quota_remaining)
                    b.tvQuotaFooter.visibility = View.VISIBLE
                    b.tvQuotaFooter.setText(R.string.str_claw_settings_quota_load_failed)
                    setQuotaProgress(0, colorGrey)
                    setSectionVisibility(false, showBlocked = false, showReload = true)
                }
            }
        }
        updateIconTints()
    }

    /**
     * The divider turns INVISIBLE, not GONE, when blocked, so it keeps its space in the layout.
     * The points group's top margin is 0 only when the blocked group also shows, otherwise 12 dp:
     * QuotaBlocked gives 0, ExhaustedState gives 12 dp.
     */
    private fun setSectionVisibility(showPoints: Boolean, showBlocked: Boolean, showReload: Boolean) {
        val binding = this.binding ?: return
        binding.run {
            llBlockedGroup.visibility = if (showBlocked) View.VISIBLE else View.GONE
            llPointsGroup.visibility = if (showPoints) View.VISIBLE else View.GONE
            viewPointsGroupLine.visibility = if (showBlocked) View.INVISIBLE else View.VISIBLE
            val llPointsList = llPointsGroup
            (llPointsList.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = if (showPoints && showBlocked) 0 else dpToPx(12)
                llPointsList.layoutParams = this
            }
            tvReload.visibility = if (showReload) View.VISIBLE else View.GONE
        }
    }

    /**
     * Finds the points phrase inside the sentence, ignoring case, and makes that span bold and
     * dark. Only the first match is styled, and the span covers exactly the phrase's length
     * starting at the match.
     */
    private fun highlightPoints(fullText: String): CharSequence {
        val prefix = activity.getString(R.string.str_claw_settings_quota_points_phrase)
        val start = fullText.indexOf(prefix, ignoreCase = true)

        // When the phrase does not occur in the sentence, the text is returned unstyled instead of
        // failing.
        if (start < 0) return fullText

        val end = start + prefix.length
        val color = ContextCompat.getColor(activity, R.color.color_0d0b1a)

        return SpannableString(fullText).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Clamps to 0..100 before setting progress, so 130 shows 100 and -5 shows 0. It then retints
     * the progress drawable with the given colour.
     */
    private fun setQuotaProgress(value: Int, color: Int) {
        val s = binding?.pbQuota ?: return
        s.progress = value.coerceIn(0, 100)
        s.progressTintList = ColorStateList.valueOf(color)
    }

    /**
     * filled chooses the filled style with white text, used by the exhausted and blocked states,
     * or the outline style with dark text, used by auto-use. The balance is stringified and then
     * formatted, as in the points collector.
     */
    private fun showQuota(statusText: CharSequence, pointsBalance: Long, filled: Boolean) {
        val binding = this.binding ?: return
        binding.tvQuotaHint.text = statusText
        binding.tvPointAmount.text = NumberFormatUtils.format(pointsBalance.toString())
        binding.tvBuyPoints.run {
            if (filled) {
                setBackgroundResource(R.drawable.shape_claw_settings_btn_fill)
                setTextColor(ContextCompat.getColor(activity, R.color.white))
            } else {
                setBackgroundResource(R.drawable.shape_claw_settings_btn_outline)
                setTextColor(ContextCompat.getColor(activity, R.color.color_0d0b1a))
            }
        }
    }

    /**
     * The value is passed as the argument of a string resource; the exhausted and blocked states
     * always pass 0.
     */
    private fun formatPercent(value: Int): String {
        return activity.getString(R.string.str_claw_settings_quota_percent, value)
    }

    /**
     * Shows the footer only when the selected item equals ACTIVE, ignoring case, and resetAt is
     * positive; otherwise it hides the footer. So resetAt 0 hides it even when ACTIVE. The preview
     * modes force ACTIVE in onCreate, which lets them show the footer.
     */
    private fun showResetTime(resetAt: Long) {
        val binding = this.binding ?: return
        val s = binding.tvQuotaFooter
        val reset = viewModel.selectedItemFlow.value.equals("ACTIVE", ignoreCase = true) && resetAt > 0
        s.visibility = if (reset) View.VISIBLE else View.GONE
        if (reset) {
            s.text = activity.getString(R.string.str_claw_settings_quota_reset, formatResetTime(resetAt))
        }
    }

    /**
     * Chooses the pattern from the first configured locale's tag, lowercased: a tag containing zh,
     * such as zh-hans-cn, gets the pattern with characters, and any other tag, such as en-us, gets
     * an abbreviated month name. The formatter uses Locale.getDefault() and the default time zone,
     * which can differ from the resource locale.
     */
    private fun formatResetTime(millis: Long): String {
        val languageTag = activity.resources.configuration.locales.get(0).toLanguageTag()
        LogHelper.d("SystemUtil", "languageTag:$languageTag")
        val languageCode = languageTag.lowercase(Locale.ROOT)
        val pattern = if (languageCode.contains("zh")) "M月d日 HH:mm" else "MMM d, HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /**
     * The connected flag drives the tag, dot, state text and action label. Locked, meaning config
     * off and not connected, greys the name, description and action button. A connected channel is
     * never locked, matching checkChannelAvailable. Any platform other than WECHAT is drawn into
     * the Feishu row.
     */
    fun bindChannelState(platform: Platform, state: ChannelState) {
        val binding = this.binding ?: return
        val locked = !viewModel.configFlow.value && !state.connected
        val stateBg = if (state.connected) R.drawable.shape_claw_settings_tag_on else R.drawable.shape_claw_settings_tag_off
        val dotBg = if (state.connected) R.drawable.shape_claw_settings_dot_on else R.drawable.shape_claw_settings_dot_off
        val stateText = if (state.connected) R.string.str_claw_settings_channel_connected else R.string.str_claw_settings_channel_disconnected
        val stateColor = ContextCompat.getColor(activity, if (state.connected) R.color.theme else R.color.color_666)
        val buttonText = if (state.connected) R.string.str_claw_settings_channel_view else R.string.str_claw_settings_channel_connect
        val titleColor = ContextCompat.getColor(activity, if (locked) R.color.color_FF999999 else R.color.color_0d0b1a)
        val buttonColor = ContextCompat.getColor(activity, if (locked) R.color.color_FF999999 else R.color.theme)
        val buttonBg = if (locked) R.drawable.shape_claw_settings_btn_connect_off else R.drawable.shape_claw_settings_btn_connect

        if (platform == Platform.WECHAT) {
            binding.llWechatState.setBackgroundResource(stateBg)
            binding.vWechatDot.setBackgroundResource(dotBg)
            binding.tvWechatState.run {
                setText(stateText)
                setTextColor(stateColor)
            }
            binding.tvWechatAction.run {
                setText(buttonText)
                setTextColor(buttonColor)
                setBackgroundResource(buttonBg)
            }
            binding.tvWechatName.setTextColor(titleColor)
            binding.tvWechatDesc.setTextColor(titleColor)
        } else {
            binding.llFsState.setBackgroundResource(stateBg)
            binding.vFeishuDot.setBackgroundResource(dotBg)
            binding.tvFeishuState.run {
                setText(stateText)
                setTextColor(stateColor)
            }
            binding.tvFeishuAction.run {
                setText(buttonText)
                setTextColor(buttonColor)
                setBackgroundResource(buttonBg)
            }
            binding.tvFeishuName.setTextColor(titleColor)
            binding.tvFeishuDesc.setTextColor(titleColor)
        }
    }

    /**
     * Stops animations before removing views. It cancels the exit set, then bumps animationId,
     * clears animating and cancels the stack's current animator, as dismissSheet does. Each pushed
     * page's root is removed from the container and its onDestroy runs before the list is cleared.
     * Every dialog field is dismissed and set to null, and binding is set to null last, just
     * before super.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        sheetAnimator?.cancel()
        sheetAnimator = null
        sheetStack?.let { stack ->
            stack.animationId++
            stack.animating = false
            stack.currentAnimator?.cancel()
            stack.currentAnimator = null
            // Iterates over pageStack and clears it only after the loop, so the list is not
            // changed while being iterated.
            stack.pageStack.forEach { page ->
                stack.container.removeView(page.root)
                page.onDestroy()
            }
            stack.pageStack.clear()
        }
        sheetStack = null
        quotaDialog?.dismiss()
        quotaDialog = null
        // As in the pageStateFlow collector, the channel dialog's cancel listener is removed
        // before it is dismissed.
        channelDialog?.setOnCancelListener(null)
        channelDialog?.dismiss()
        channelDialog = null
        memoryDialog?.dismiss()
        memoryDialog = null
        restartDialog?.dismiss()
        restartDialog = null
        binding = null
        super.onDestroy(owner)
    }

    /**
     * Refreshes channel bindings and the current profile on every resume, not only the first.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        ChannelBindManager.refreshBinding()
        UserProfileManager.refreshCurrentProfile()
        // Only NORMAL mode notifies QuotaManager; the preview modes set in onCreate skip this
        // call.
        if (viewModel.mode == ChatMode.NORMAL) {
            QuotaManager.onLoginStateChanged(false)
        }
    }

    /**
     * Runs the exit at most once: it is refused while ClawAgentManager reports a refresh or after
     * it has already started. Because the back callback stays enabled, back presses during a
     * refresh do nothing. Running entry and stack-page animations are cancelled first, so they do
     * not compete with the exit. finish is called when the set ends.
     */
    fun dismissSheet() {
        if (ClawAgentManager.isRefreshing() || dismissing) return
        val binding = this.binding ?: return
        val sheet = binding.clSheet
        val dim = binding.vDim
        dismissing = true

        sheetAnimator?.cancel()
        sheet.animate().cancel()
        dim.animate().cancel()
        sheetStack?.let { stack ->
            stack.animationId++
            stack.animating = false
            stack.currentAnimator?.cancel()
            stack.currentAnimator = null
        }

        // Each animator starts from the view's current value, so an interrupted entry animation
        // continues from where it stopped. For example, a sheet at translationY 200 with height
        // 600 slides from 200 to 600.
        val animators = mutableListOf<Animator>(
            ObjectAnimator.ofFloat(dim, View.ALPHA, dim.alpha, 0f),
            ObjectAnimator.ofFloat(sheet, View.ALPHA, sheet.alpha, 0f),
            ObjectAnimator.ofFloat(sheet, View.TRANSLATION_Y, sheet.translationY, sheet.height.toFloat())
        )
        sheetStack?.let { stack ->
            val views = stack.pageStack.map { it.root }
            for (view in views) {
                animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 0f))
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, view.height.toFloat()))
            }
        }

        // Every pushed page's root fades and slides down by its own height together with the sheet
        // and the dim, all over ANIM_DURATION with acceleration.
        sheetAnimator = AnimatorSet().apply {
            duration = ANIM_DURATION
            interpolator = AccelerateInterpolator()
            playTogether(*animators.toTypedArray())
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    pendingDismiss = false
                    activity.finish()
                }
            })
            start()
        }
    }

    /**
     * Pushes the memory page with the shared view model, the same instance whose searchState the
     * memory preview sets in onCreate. Nothing is pushed once an exit has begun or after destroy.
     */
    fun showMemorySheet() {
        if (dismissing) return
        val layoutInflater = activity.layoutInflater
        binding?.flSheetStack?.let { stack ->
            sheetStack?.pushPage(
                ClawMemoryPage(
                    layoutInflater,
                    stack,
                    activity.lifecycleScope,
                    viewModel,
                    ClawSettingsListener(this, 0)
                )
            )
        }
    }

    /**
     * False means config is on and nothing was shown. True means config is off and the expired
     * toast has been shown.
     */
    private fun blockIfExpired(): Boolean {
        if (viewModel.configFlow.value) return false
        ToastUtils2.showResource(R.string.str_claw_settings_expired_unavailable)
        return true
    }

    /**
     * Blocks only when config is off and the channel is not connected. With config off but the
     * channel connected, it returns false, so that channel's page still opens.
     */
    private fun checkChannelAvailable(platform: Platform): Boolean {
        if (viewModel.configFlow.value || ProfileViewModel.channelStateFlow(platform).value.connected) return false
        ToastUtils2.showResource(R.string.str_claw_settings_expired_unavailable)
        return true
    }
}

/** A channel counts as connected when its bound state says so. */
private val ChannelState.connected: Boolean get() = isConnected
