/*
 * Runs a chat workbench screen inside an activity, whose view model comes from the activity's
 * ViewModelStore. inflateBinding finds every required view by hand and stores the binding, and
 * onCreate then wires the chat list, the attached-file strip, click handlers and coroutine
 * collectors that push view-model state into those views. The chat list's scroll position feeds
 * three helpers: saveScrollAnchor records where the reader is, updateScrollButton shows or hides
 * the jump-to-bottom button, and maybeLoadNextPage asks for older messages near the top. Popups
 * (model chip, floating menu, more menu) are tracked in fields so pause and destroy can close
 * them. onDestroy releases everything and sets binding to null, after which the binding-reading
 * methods return without doing anything.
 */
package unnamed

import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.claw.ClawStickyBottomLayoutManager
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.claw.share.ClawShareFragment
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.StatusBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.ViewGroup

/**
 * Most methods read binding first and return early when it is null, so they are only effective
 * between inflateBinding and onDestroy.
 */
class ClawWorkbenchFragment : BaseViewBindingActivity2() {
    var bannerDismissed = false
    var welcomeShown = false
    var quotaChecked = false
    var loadingShowing = false
    /**
     * Down-vote sheet; onDestroy dismisses it with dismissAllowingStateLoss and clears the field.
     */
    var bottomSheet: DownVoteFragment? = null
    var confirmDialog: ConfirmDialog? = null
    var tipDialog: ClawTipDialog? = null
    var scrollTarget: Int = 0
    var scrollOffset: Int = 0
    var messageMenuPopup: MessageActionsPopup? = null
    var moreMenuPopup: ClawMorePopupWindow? = null
    /**
     * Set as a side effect of inflateBinding and cleared last in onDestroy, just before the base
     * class runs.
     */
    var binding: ClawWorkbenchBinding? = null
    var chatAdapter: ChatMessageAdapter? = null
    var loadingDialog: ClawLoadingDialog? = null
    /**
     * Kept so scroll helpers can ask for the first visible position; onDestroy clears its
     * layoutCallback before dropping it.
     */
    var layoutManager: ClawStickyBottomLayoutManager? = null
    /**
     * The running scale animation of the jump-to-bottom button; it is always cancelled, with
     * listeners removed, before being replaced or cleared, so only one animation drives the
     * button.
     */
    var toBottomAnimator: AnimatorSet? = null
    /**
     * The last canScrollVertically(1) result that updateScrollButton acted on; only a change
     * starts an animation, and hideScrollToBottom resets it to false so the next scrollable state
     * shows the button again.
     */
    var lastCanScrollDown = false
    /**
     * Written by saveScrollAnchor: localId of the first visible message, or null when the list
     * sits at the bottom or is hidden or empty.
     */
    var anchorLocalId: String? = null
    /**
     * Pixel top of the first visible item's view at the time anchorLocalId was saved; 0 when that
     * view was not found.
     */
    var anchorTop: Int = 0
    /**
     * Raised only around the programmatic setText and setSelection in setInputText.
     */
    var suppressTextWatcher = false
    var modelChipPopup: ClawModelPopup? = null
    /**
     * Set to false by onMenuClick, onPause and onDestroy.
     */
    var isVisible: Boolean = false
    var fileAdapter: ClawFileAdapter? = null
    var fileSectionBinding: ClawFileSectionBinding? = null
    var floatingMenuPopup: ClawFloatingMenu? = null
    /**
     * Guards showFloatingMenu against opening a second menu; it is set to true before the menu is
     * built.
     */
    var isMenuShowing = false
    /**
     * Together with pendingAnchorView, records a menu request that is waiting for the keyboard to
     * close; resetMenuState and restoreAnchorScroll clear both.
     */
    var awaitingImeHide = false
    var pendingAnchorView: View? = null
    var openDocumentLauncher: ActivityResultLauncher<Array<String>>? = null
    var startActivityLauncher: ActivityResultLauncher<Intent>? = null
    var voiceAsrView: VoiceAsrView? = null
    /**
     * Scoped to the activity's store, factory and creation extras, so the model is the one the
     * hosting activity owns, not one private to this controller.
     */
    val viewModelLazy = ViewModelLazy(
        ClawChatViewModel::class,
        { activity.viewModelStore },
        { activity.defaultViewModelProviderFactory },
        { activity.defaultViewModelCreationExtras })
    /**
     * True when the list cannot scroll further down, and also when it is hidden or empty.
     */
    var atBottom = true
    /**
     * Picks the fallback floating-menu height when measuring yields 0: 2 gives 95dp, 3 gives 45dp,
     * anything else 140dp.
     */
    var popupSizeMode = 1
    var lastInputText: String = ""
    val pendingFlag: AtomicBoolean = AtomicBoolean(false)
    /** Set when the voice button asked for the microphone; the grant then opens the voice input. */
    val voiceRequested: AtomicBoolean = AtomicBoolean(false)
    /** Set when the voice button asks for the microphone; the next resume reports it once (VoiceAuthFlagReset). */
    val backPressedFlag: AtomicBoolean = AtomicBoolean(false)
    /** The microphone was not granted when the voice button asked for it. */
    var audioPermissionAsked = false
    /** claw_expired_show was sent for the expired page now showing (ClawUiCollector). */
    var isSubmitting = false
    /** The chat list was shown on the last state (ClawUiCollector). */
    var isSelectionMode = false
    var stickToBottomOnRefresh = false
    var isExiting = false
    var voiceText: String = ""
    var actionDialog: ClawActionDialog? = null
    /**
     * Added to the activity's back dispatcher in onCreate and removed in onDestroy.
     */
    val backPressedCallback = WorkbenchBackPressedCallback(this, 6)

    /**
     * Resolves the lazy on first access, so it must not be read before the activity's
     * ViewModelStore is usable.
     */
    override val viewModel: ClawChatViewModel
        get() = viewModelLazy.value

    /**
     * The view model is updated first and always; the edit text is only mirrored when binding
     * exists, with the cursor moved to the end, so "abc" leaves the selection at 3.
     */
    fun setInputText(text: String) {
        viewModel.setInputText(text)
        binding?.etInput?.let { editText ->
            suppressTextWatcher = true
            editText.setText(text)
            editText.setSelection(text.length)
            suppressTextWatcher = false
        }
    }

    /**
     * The click is logged every time, but the dialog is only shown when the fragment manager has
     * nothing under the tag PremiumSubscribeDialog, so repeated taps do not stack dialogs.
     */
    fun onRenewClick() {
        Analytics.trackEventWithDefaults("claw_renew_click")
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag("PremiumSubscribeDialog") == null) {
            PremiumSubscribeDialog.show(fm, "claw_renew")
        }
    }

    /**
     * Opens a media picker configured from the files already in the strip rather than loading
     * messages; results go to ClawFileCallback.
     */
    fun loadMessages() {
        val context = activity

        val totalFilesInView = fileAdapter?.files?.size ?: 0
        MediaPickerLauncher(
            ConfigBuilder()
                .apply {
                    setContext(context)
                    // Slots left under the 20-file limit, floored at 0: with 7 files attached this
                    // is 13, with 25 it is 0.
                    val remainingSlots = 20 - totalFilesInView
                    columnCount = remainingSlots.coerceAtLeast(0)
                    orientation = 3
                    items.add(VideoSizeLimitFilter(activity))
                }
        ).launchPicker(ClawFileCallback(5, this))
    }

    /**
     * When the keyboard is up, the menu is not shown now: the anchor is remembered, the keyboard
     * is hidden and a runnable is posted to the anchor to follow up; with no keyboard the menu
     * opens at once.
     */
    fun onMenuClick(anchor: View) {
        val b = binding ?: return
        isVisible = false
        // Null root insets count as no keyboard, so the menu opens directly.
        val imeVisible = ViewCompat.getRootWindowInsets(b.clRoot)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true
        if (imeVisible) {
            awaitingImeHide = true
            pendingAnchorView = anchor
            hideKeyboard()
            val runnable = ViewInsetsRunnable(this, b, 0)
            anchor.post(runnable)
        } else {
            showFloatingMenu(anchor)
        }
    }

    /**
     * Logs the click and opens the history sheet only if none is already attached under its tag.
     */
    fun onHistoryClick() {
        Analytics.trackEventWithDefaults("claw_history_click")
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag("ClawHistoryBottomSheet") == null) {
            ClawHistoryBottomSheet().show(fm, "ClawHistoryBottomSheet")
        }
    }

    /**
     * The message popup is dismissed and the event logged even when a share fragment is already
     * showing, in which case nothing new is opened.
     */
    fun onMessageShare(message: ClawChatMessage) {
        Analytics.trackEventWithDefaults("claw_message_share")
        messageMenuPopup?.dismiss()
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag("claw_share") != null) return
        ClawShareFragment().apply { chatMessage = message }
            .show(activity.supportFragmentManager, "claw_share")
    }

    /**
     * The dismiss listener is removed before dismissing, so this programmatic close does not run
     * the popup's own dismiss handling; the arrow is then turned back to 0 degrees. Calling it
     * with no popup does nothing.
     */
    fun dismissModelChipPopup() {
        val popup = modelChipPopup ?: return
        popup.setOnDismissListener(null)
        popup.dismiss()
        modelChipPopup = null
        rotateArrow(false)
    }

    /**
     * Returns without touching the anchor while the view model is loading older messages, so the
     * position saved before that load is kept.
     */
    fun saveScrollAnchor() {
        if (viewModel.loadingOlder) return
        val b = binding ?: return
        val lm = layoutManager ?: return
        if (b.rvChat.visibility == View.VISIBLE && viewModel.messages.isNotEmpty()) {
            // canScrollVertically(1) is false when nothing is below, which counts as being at the
            // bottom and needs no anchor.
            atBottom = !b.rvChat.canScrollVertically(1)
            if (atBottom) {
                anchorLocalId = null
                return
            }

            // Example: first visible position 12 whose view top is -30 px saves
            // messages[12].localId and anchorTop -30.
            val firstVisible = lm.findFirstVisibleItemPosition()
            // With no visible position, atBottom stays false and the earlier anchor is left as it
            // was.
            if (firstVisible == RecyclerView.NO_POSITION) return

            // getOrNull turns a position past the end of messages into a null anchor instead of an
            // exception.
            val item = viewModel.messages.getOrNull(firstVisible)
            anchorLocalId = item?.localId
            val topView = lm.findViewByPosition(firstVisible)
            anchorTop = topView?.top ?: 0
            return
        }
        // A hidden or empty list is treated as being at the bottom with no anchor.
        atBottom = true
        anchorLocalId = null
    }

    /**
     * Cancels any running rotation first, so quick toggles animate from the current angle to 180
     * degrees (expanded) or 0 (collapsed) over 200 ms.
     */
    fun rotateArrow(expanded: Boolean) {
        val b = binding ?: return
        val arrow = b.ivArrow
        arrow.animate().cancel()
        arrow.animate().rotation(if (expanded) 180f else 0f).setDuration(200L).start()
    }

    /**
     * The guard flag is set before the popup exists, so a second call during construction also
     * returns.
     */
    fun showFloatingMenu(anchor: View) {
        if (isMenuShowing) return
        isMenuShowing = true
        val b = binding
        if (b != null) {
            val iv = b.ivChoiceFile
            // Only the file-choice icon turns 45 degrees; other anchors are compared by id and
            // left as they are.
            if (anchor.getId() == iv.getId()) {
                iv.animate().rotation(45f).setDuration(50L).start()
            }
        }
        val menu = ClawFloatingMenu(activity, popupSizeMode, ClawClickAction(this, 23)).apply {
            setOnDismissListener(DismissPopupListener(this@ClawWorkbenchFragment, anchor, 6))
            // Not focusable, with input-method mode NEEDED, so the popup does not take focus from
            // the edit text while it shows.
            isFocusable = false
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }
        val contentView = menu.contentView
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured with no size limits to learn its natural height before placing it above the
        // anchor.
        contentView.measure(measureSpec, measureSpec)
        val popupHeight = contentView.measuredHeight.takeIf { it > 0 }
            ?: when (popupSizeMode) {
                2 -> CoroutineLauncher.dpToPx(95)
                3 -> CoroutineLauncher.dpToPx(45)
                else -> CoroutineLauncher.dpToPx(140)
            }
        val offsets = IntArray(2)
        anchor.getLocationInWindow(offsets)
        val anchorY = offsets[1]
        // Centres a menu taken as 160dp wide over the anchor: at density 1, an anchor at x=300
        // that is 40 px wide gives 300 - (160 - 40) / 2 = 240.
        val menuX = offsets[0] - (CoroutineLauncher.dpToPx(160) - anchor.width) / 2f
        // Places the menu 12dp above the anchor, floored at the window top: anchorY 900 with a 140
        // px menu gives 900 - 140 - 12 = 748.
        val menuY = (anchorY - popupHeight - CoroutineLauncher.dpToPx(12)).coerceAtLeast(0)
        menu.showAtLocation(anchor, Gravity.TOP or Gravity.START, menuX.toInt(), menuY)
        floatingMenuPopup = menu
    }

    /**
     * Builds the binding by hand. Each required child is looked up in turn, and the first missing
     * one ends the run block and leads to the exception below. Several views are only checked for
     * presence and not kept in the binding. On success the binding is stored in this.binding
     * before it is returned.
     */
    override fun inflateBinding(inflater: LayoutInflater): ClawWorkbenchBinding {
        // Inflated with no parent and not attached; the caller is expected to place the root.
        val rootView = inflater.inflate(R.layout.activity_claw_workbench, null, false)
        // Holds the id of the view being looked up, reported if it is missing
        var missingId = R.id.bottomArea
        run {
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = R.id.clBanner
            val clBanner = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = R.id.clModelChip
            val clModelChip = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, missingId) ?: return@run
            missingId = R.id.clQuotaBanner
            val clQuotaBanner = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = R.id.clRefresh
            val clRefresh = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, missingId) ?: return@run
            // The root itself must be a ConstraintLayout; any other root type fails here with a
            // ClassCastException instead of the missing-view message.
            val clRoot = rootView as ConstraintLayout
            missingId = R.id.clWelcome
            val clWelcome = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, missingId) ?: return@run
            missingId = R.id.etInput
            val etInput = ViewBindings.findChildViewById<AppCompatEditText>(rootView, missingId) ?: return@run
            missingId = R.id.flModelState
            val flModelState = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@run
            missingId = R.id.historyLoadingOverlay
            val historyLoadingOverlay = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@run
            missingId = R.id.inputArea
            // Presence check only; the input area is not stored in the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = R.id.ivArrow
            val ivArrow = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivBannerClose
            val ivBannerClose = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivBannerFeishu
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivBannerWechat
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivChannel
            val ivChannel = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivChoiceFile
            val ivChoiceFile = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivExpiredFont
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivExpiredMask
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivHistory
            val ivHistory = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivModelLoading
            val ivModelLoading = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivMore
            val ivMore = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivNewChat
            val ivNewChat = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivRefresh
            val ivRefresh = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivRetryLoad
            val ivRetryLoad = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivSend
            val ivSend = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivToBottom
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivVoiceInput
            val ivVoiceInput = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.ivWelcomeMascot
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run
            missingId = R.id.llSingleModel
            val llSingleModel = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@run
            missingId = R.id.lottieHistoryLoading
            val lottieHistoryLoading = ViewBindings.findChildViewById<LottieAnimationView>(rootView, missingId) ?: return@run
            missingId = R.id.nsvExpired
            val nsvExpired = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = R.id.rvChat
            val rvChat = ViewBindings.findChildViewById<RecyclerView>(rootView, missingId) ?: return@run
            missingId = R.id.shortcutArea
            val shortcutArea = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, missingId) ?: return@run
            missingId = R.id.shortcutBox
            val shortcutBox = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@run
            missingId = R.id.statusBar
            ViewBindings.findChildViewById<StatusBar>(rootView, missingId) ?: return@run
            missingId = R.id.toBottom
            val toBottom = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@run
            missingId = R.id.toBottomLoading
            val toBottomLoading = ViewBindings.findChildViewById<LottieAnimationView>(rootView, missingId) ?: return@run
            missingId = R.id.tvBannerDesc
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvBannerTitle
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvBuyPoints
            val tvBuyPoints = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvChannel
            val tvChannel = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvExpireDate
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvExpireWarnTitle
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvPremiumBenefits
            val tvPremiumBenefits = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvQuotaDesc
            val tvQuotaDesc = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvQuotaTitle
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvRestore
            val tvRestore = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvStatus
            val tvStatus = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvViewHistory
            val tvViewHistory = ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvWelcomeDesc
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tvWelcomeTitle
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.vStatusDot
            val vStatusDot = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            // The root is passed twice, once as the binding root and once as clRoot, so both refer
            // to the same view.
            val b = ClawWorkbenchBinding(
                clRoot,
                bottomArea,
                clBanner,
                clModelChip,
                clQuotaBanner,
                clRefresh,
                clRoot,
                clWelcome,
                etInput,
                flModelState,
                historyLoadingOverlay,
                ivArrow,
                ivBack,
                ivBannerClose,
                ivChannel,
                ivChoiceFile,
                ivHistory,
                ivModelLoading,
                ivMore,
                ivNewChat,
                ivRefresh,
                ivRetryLoad,
                ivSend,
                ivVoiceInput,
                llSingleModel,
                lottieHistoryLoading,
                nsvExpired,
                rvChat,
                shortcutArea,
                shortcutBox,
                toBottom,
                toBottomLoading,
                tvBuyPoints,
                tvChannel,
                tvPremiumBenefits,
                tvQuotaDesc,
                tvRestore,
                tvStatus,
                tvTitle,
                tvViewHistory,
                vStatusDot
            )
            this.binding = b
            return b
        }
        // Reached only when a lookup returned null; the message names the resource id still held
        // in missingId.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Newly delivered intents go through the same conversation-opening path that onCreate uses for
     * the launch intent.
     */
    override fun handleIntent(intent: Intent) {
        handleOpenConversation(intent)
    }

    /**
     * Adds picked files to the strip and starts uploading them. An empty batch or a missing
     * adapter is ignored. A batch whose first file type differs from the first file already shown
     * is dropped whole, so the strip never mixes types.
     */
    fun addFileItems(newFiles: ArrayList<HomeFileBean>, showAll: Boolean) {
        if (newFiles.isEmpty()) return
        val adapter = fileAdapter ?: return
        val currentFiles = adapter.files
        if (currentFiles.isNotEmpty() && currentFiles[0].type != newFiles[0].type) return
        // Limit handed to the adapter: 20 when showAll is set, otherwise 5.
        adapter.maxItemCount = if (showAll) 20 else 5
        showFileShortcuts()
        // Appends through the adapter only when it already has files and is attached to the list;
        // otherwise the list is filled directly, attached and fully refreshed.
        if (currentFiles.isNotEmpty() && fileSectionBinding?.rvFile?.adapter != null) {
            adapter.appendFiles(newFiles)
        } else {
            currentFiles.addAll(newFiles)
            fileSectionBinding?.rvFile?.adapter = adapter
            adapter.notifyDataSetChanged()
        }
        binding?.ivChoiceFile?.visibility = View.GONE
        viewModel.resetInput()
        // Only the newly added files are passed to the upload, not the whole strip.
        viewModel.startFileUploads(activity, newFiles)
    }

    /**
     * Drops a menu request that was waiting for the keyboard to hide.
     */
    fun resetMenuState() {
        awaitingImeHide = false
        pendingAnchorView = null
    }

    /**
     * canScroll is read before binding is fetched again and the visibility and emptiness checks
     * are repeated; a hidden list or an empty message list resets the button through
     * hideScrollToBottom.
     */
    fun updateScrollButton() {
        val b = binding ?: return
        if (b.rvChat.visibility != View.VISIBLE) {
            hideScrollToBottom(b)
            return
        }
        val canScroll = b.rvChat.canScrollVertically(1)
        val rebound = this.binding ?: return
        if (rebound.rvChat.visibility != View.VISIBLE) {
            hideScrollToBottom(rebound)
            return
        }
        if (viewModel.messages.isEmpty()) {
            hideScrollToBottom(rebound)
            return
        }

        // Animates only on a change: scrolling up from the bottom turns false into true, which
        // scales the button in and makes it clickable; returning to the bottom scales it out and
        // makes it unclickable.
        if (lastCanScrollDown != canScroll) {
            lastCanScrollDown = canScroll
            val view = rebound.toBottom
            toBottomAnimator?.removeAllListeners()
            toBottomAnimator?.cancel()
            toBottomAnimator = ViewAnimations.animateScale(view, canScroll)
            view.isClickable = canScroll
        }
    }

    /**
     * Returns early when the binding is missing. Otherwise it reads two debug-style extras, seeds
     * the quota state, builds the adapters over the view model's own lists, registers launchers,
     * listeners and the back callback, and starts collectors in the activity's lifecycleScope. The
     * launch intent is handled last, after the collectors are running.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val b = binding ?: return
        val vm = viewModel
        val previewMode = PointsStatus.fromExtra(activity.intent.getStringExtra("extra_quota_preview"))
        val forceExpired = activity.intent.getBooleanExtra("extra_force_expired", false)
        vm.quotaPreviewMode = previewMode
        vm.forceExpired.value = forceExpired
        // Preview mode EXHAUSTED_NO_POINTS seeds a subscription state ending at the next-month
        // time with 0L; every other mode seeds BillingNone.
        vm.quotaState.value = if (vm.quotaPreviewMode == PointsStatus.EXHAUSTED_NO_POINTS) {
            BillingSubscription(SettingsDialogHelper.nextMonthTimeMillis(), 0L)
        } else {
            BillingNone
        }
        Analytics.trackEventWithDefaults("claw_workbench_show")
        // The adapter is given vm.messages itself, so it shows the same list the view model
        // changes.
        val adapter = ChatMessageAdapter(
            vm.messages,
            ClawClickAction(this, 19),
            ClawClickAction(this, 20),
            ClawActionLambda(this, 2),
            ClawActionLambda(this, 3),
            ClawClickAction(this, 21),
            ClawActionLambda(this, 4),
            ClawActionLambda(this, 5),
            ClawActionLambda(this, 6),
            ClawClickAction(this, 22),
            ClawClickAction(this, 16),
            ClawClickAction(this, 17),
            ClawClickAction(this, 18),
            ChatActionListener(this)
        )
        chatAdapter = adapter
        val manager = ClawStickyBottomLayoutManager(activity)
        layoutManager = manager
        val rvChat = b.rvChat
        rvChat.layoutManager = manager
        // Item animator turned off, so list updates are not animated.
        rvChat.itemAnimator = null
        val decorationBuilder = ChatItemDecorationBuilder(activity)
        decorationBuilder.setColor(R.color.transparent)
        // Each item is separated by a transparent 10dp gap.
        decorationBuilder.height = CoroutineLauncher.dpToPx(10)
        rvChat.addItemDecoration(ChatItemDecoration(decorationBuilder))
        rvChat.adapter = adapter
        // Starts in the hidden state so the first scrollable state triggers the show animation.
        hideScrollToBottom(b)
        manager.layoutCallback = ClawClickAction(this, 15)
        rvChat.addOnScrollListener(ClawWorkbenchScrollListener(this))
        // Built over vm.attachedFiles and in compact workbench style; it is attached to a list
        // later by showFileShortcuts.
        fileAdapter = ClawFileAdapter(
            activity,
            vm.attachedFiles,
            ClawActionLambda(this, 0),
            BindingClickCallback(this, b, 3),
            ClawActionLambda(this, 1),
            compact = true,
            itemStyle = FileItemStyle.WORKBENCH,
            onFilesChanged = FileAdapterCallback(1, this)
        )
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // which is why this happens in onCreate.
        startActivityLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), PickedFileResultCallback(this, 0))
        openDocumentLauncher = activity.registerForActivityResult(
            ActivityResultContracts.OpenDocument(), PickedFileResultCallback(this, 1))
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Tied to the activity's lifecycle as well as removed explicitly in onDestroy.
        activity.onBackPressedDispatcher.addCallback(activity, backPressedCallback)
        ViewClickUtils.setDebouncedClickListener(b.ivBack, ClawClickAction(this, 7))
        ViewClickUtils.setDebouncedClickListener(b.ivMore, BindingClickCallback(this, b, 1))
        ViewClickUtils.setDebouncedClickListener(b.clBanner, ClawClickAction(this, 8))
        ViewClickUtils.setDebouncedClickListener(b.ivHistory, ClawClickAction(this, 9))
        ViewClickUtils.setDebouncedClickListener(b.ivNewChat, ClawClickAction(this, 10))
        ViewClickUtils.setDebouncedClickListener(b.toBottom, BindingClickCallback(this, b))
        ViewClickUtils.setDebouncedClickListener(b.ivBannerClose, ClawClickAction(this, 11))
        ViewClickUtils.setDebouncedClickListener(b.clModelChip, ClawClickAction(this, 12))
        ViewClickUtils.setDebouncedClickListener(b.ivRetryLoad, ClawClickAction(this, 13))
        ViewClickUtils.setDebouncedClickListener(b.ivChoiceFile, BindingClickCallback(this, b, 0))
        ViewClickUtils.setDebouncedClickListener(b.ivVoiceInput, ClawClickAction(this, 0))
        ViewClickUtils.setDebouncedClickListener(b.ivSend, ClawClickAction(this, 1))
        ViewClickUtils.setDebouncedClickListener(b.clRefresh, ClawClickAction(this, 2))
        ViewClickUtils.setDebouncedClickListener(b.tvBuyPoints, ClawClickAction(this, 3))
        ViewClickUtils.setDebouncedClickListener(b.tvRestore, ClawClickAction(this, 4))
        ViewClickUtils.setDebouncedClickListener(b.tvViewHistory, ClawClickAction(this, 5))
        ViewClickUtils.setDebouncedClickListener(b.tvPremiumBenefits, ClawClickAction(this, 6))
        // Window insets applied to the bottom area are handled by WindowInsetsHandler with this
        // binding.
        ViewCompat.setOnApplyWindowInsetsListener(b.bottomArea, WindowInsetsHandler(20, b, this))
        // These collectors run in the activity's lifecycleScope and therefore live until the
        // activity is destroyed, not until onDestroy here.
        activity.lifecycleScope.launch(block = WorkbenchStateCollector(owner, this))
        b.etInput.addTextChangedListener(InputTextWatcher(7, this))
        activity.lifecycleScope.launch(block = InputStateCollector(owner, this))
        activity.lifecycleScope.launch(block = MessageListCollector(this))
        activity.lifecycleScope.launch(block = ModelStateCollector(this))
        activity.lifecycleScope.launch(block = QuotaStateCollector(owner, this))
        // The page's one-off events (the chat is already the newest, the down-vote sheet) go to ClawUiCollector's event kind.
        activity.lifecycleScope.launch { viewModel.uiEvents.filterIsInstance<WorkbenchEvent>().collect(ClawUiCollector(this@ClawWorkbenchFragment, 3)) }
        // Each resume after the voice button asked for the microphone reports it once.
        activity.lifecycleScope.launch { LifecycleResumedRepeater(owner, this@ClawWorkbenchFragment) }
        handleOpenConversation(activity.intent)
    }

    /**
     * Closes popups and stops animations while binding is still set, unregisters from EventBus so
     * onReceiveEvent stops, and sets binding to null last, just before the base class runs.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        isVisible = false
        resetMenuState()
        binding?.ivArrow?.animate()?.cancel()
        dismissModelChipPopup()
        moreMenuPopup?.dismiss()
        moreMenuPopup = null
        messageMenuPopup?.dismiss()
        messageMenuPopup = null
        floatingMenuPopup?.dismiss()
        voiceAsrView?.release()
        backPressedCallback.remove()
        binding?.lottieHistoryLoading?.cancelAnimation()
        binding?.ivModelLoading?.clearAnimation()
        toBottomAnimator?.removeAllListeners()
        toBottomAnimator?.cancel()
        toBottomAnimator = null
        // The layout callback is cleared before the manager is dropped.
        layoutManager?.layoutCallback = null
        layoutManager = null
        chatAdapter = null
        bottomSheet?.dismissAllowingStateLoss()
        bottomSheet = null
        confirmDialog?.dismiss()
        confirmDialog = null
        tipDialog?.dismiss()
        tipDialog = null
        binding?.ivRefresh?.clearAnimation()
        loadingDialog?.dismiss()
        loadingDialog = null
        loadingShowing = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        binding = null
        super.onDestroy(owner)
    }

    /**
     * Handles only events with code 19 whose payload is a MotionEvent, and only while the activity
     * is RESUMED; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        if (event.code != 19) return
        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) return
        val motionEvent = event.msg as? MotionEvent ?: return
        val b = binding ?: return
        val rect = Rect()
        // Fills rect with the bottom area's visible bounds, which the touch point is tested
        // against.
        b.bottomArea.getGlobalVisibleRect(rect)
        // A touch outside the input area hides the keyboard unless the floating menu is open
        if (!rect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
            val menu = floatingMenuPopup
            if (menu == null || !menu.isShowing) {
                hideKeyboard()
            }
        }
    }

    /**
     * Each resume syncs pending chat work and refreshes quota, then may start the agent. The
     * active conversation id is null when the current group has no state. The two-way quota branch
     * mirrors the seeding in onCreate, with NORMAL leading to a real check instead of a seeded
     * value.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val vm = viewModel
        ChatSyncManager.flushPendingReplies()
        val active = vm.conversationStates[vm.currentGroupId.value]?.conversationId
        ChatSyncManager.clearConversationStreams(active)
        ChatSyncManager.scope.launch(block = ConversationSyncTask(2))
        ClawAgentManager.pollProvisionTask()
        val localQuotaStatus = vm.quotaPreviewMode
        if (localQuotaStatus == PointsStatus.NORMAL) {
            vm.viewModelScope.launch(block = QuotaCheckTask(vm))
        } else {
            vm.quotaState.value = if (localQuotaStatus == PointsStatus.EXHAUSTED_NO_POINTS) {
                BillingSubscription(SettingsDialogHelper.nextMonthTimeMillis(), 0L)
            } else {
                BillingNone
            }
        }

        // The agent is started only when quota is not a subscription, the user is logged in with
        // user info present, is a premium member, and expiry is not forced.
        if (vm.getQuotaStatus() !is BillingSubscription) {
            if (UserSessionManager.isLoggedIn()) {
                val userInfo = UserSessionManager.getUserInfo()
                if (userInfo != null && userInfo.isPremiumMember && !vm.forceExpired.value) {
                    ClawAgentManager.startAgentIfIdle()
                }
            }
        }
    }

    /**
     * Closes the model popup and the more menu and clears pending menu state; the floating and
     * message popups are left as they are.
     */
    override fun onPause(owner: LifecycleOwner) {
        isVisible = false
        resetMenuState()
        dismissModelChipPopup()
        moreMenuPopup?.dismiss()
        moreMenuPopup = null
        super.onPause(owner)
    }

    /**
     * The first call inflates the file section into shortcutBox and keeps its binding; later calls
     * only make the file list visible again.
     */
    fun showFileShortcuts() {
        val b = binding ?: return
        b.shortcutArea.visibility = View.VISIBLE
        val fb = fileSectionBinding
        if (fb != null) {
            fb.rvFile.visibility = View.VISIBLE
            return
        }
        val inflater = LayoutInflater.from(activity)
        val boundSection = ClawFileSectionBinding.inflate(inflater, b.shortcutBox)
        boundSection.optionals.visibility = View.GONE
        // Item animator turned off for the file list.
        boundSection.rvFile.itemAnimator = null
        boundSection.rvFile.adapter = fileAdapter
        b.shortcutBox.addView(boundSection.root)
        fileSectionBinding = boundSection
    }

    /**
     * Builds the loading dialog once and caches it in loadingDialog; onDestroy dismisses it and
     * clears the cache.
     */
    @JvmName("getLoadingDialogFn")
    fun getLoadingDialog(): ClawLoadingDialog {
        loadingDialog?.let { return it }
        return ClawLoadingDialog(activity).apply {
            setMessage("")
            loadingDialog = this
        }
    }

    /**
     * Non-positive times give an empty string. The pattern is chosen from the first locale of the
     * resource configuration: a tag starting with zh in any case gets the Chinese month-day
     * pattern, any other gets MMM d. Formatting itself uses the JVM default locale.
     */
    fun formatDate(timeMillis: Long): String {
        if (timeMillis <= 0) return ""
        val context = activity
        val locale = context.getResources().getConfiguration().getLocales().get(0)
        val languageTag = locale.toLanguageTag()
        LogHelper.d("SystemUtil", "languageTag:$languageTag")
        val pattern = if (languageTag.lowercase(Locale.ROOT).startsWith("zh")) "M月d日" else "MMM d"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }

    /**
     * Clears input focus first, then asks the window's insets controller to hide the keyboard.
     */
    fun hideKeyboard() {
        binding?.etInput?.clearFocus()
        val w = activity.getWindow()
        val c = WindowInsetsControllerCompat(w, w.decorView)
        c.hide(WindowInsetsCompat.Type.ime())
    }

    /**
     * Puts the button into its hidden starting state: gone, scaled to 0, shifted down by
     * TO_BOTTOM_HIDDEN_OFFSET and not clickable, with any animator cancelled and dropped.
     */
    fun hideScrollToBottom(b: ClawWorkbenchBinding) {
        lastCanScrollDown = false
        toBottomAnimator?.removeAllListeners()
        toBottomAnimator?.cancel()
        toBottomAnimator = null
        b.toBottom.visibility = View.GONE
        b.toBottom.scaleX = 0f
        b.toBottom.scaleY = 0f
        b.toBottom.translationY = TO_BOTTOM_HIDDEN_OFFSET
        b.toBottom.isClickable = false
    }

    /**
     * Asks for older messages once the first visible position is 3 or less, meaning one of the top
     * four items is on screen.
     */
    fun maybeLoadNextPage() {
        val b = binding ?: return
        if (b.rvChat.visibility != View.VISIBLE) return
        if (viewModel.messages.isEmpty()) return
        val lm = layoutManager ?: return
        val firstVisible = lm.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return
        if (firstVisible <= 3) {

            val vm = viewModel
            // The currentGroupId value, held here in conversationId, keys conversationStates; the
            // state's own conversationId is what the task receives.
            val conversationId = vm.currentGroupId.value
            val state = conversationId?.let { vm.conversationStates[it] }
            val targetConversationId = state?.conversationId
            if (conversationId == null || state == null || targetConversationId.isNullOrBlank()) return
            // Skips while a page is already loading, the history is marked exhausted for this
            // visit, or a reply is active or pending.
            if (state.loadingOlder || state.exhaustedThisVisit || vm.activeReply.value != null || vm.pendingReply != null) return
            val beforeSeq = state.minSeq
            // minSeq is the paging cursor; a value of 0 or less stops paging, while 120 asks for
            // messages before sequence 120.
            if (beforeSeq <= 0) return
            // Marked as loading before launch, so scroll events that arrive meanwhile are stopped
            // by the check above.
            state.loadingOlder = true
            vm.loadOlderJob?.cancel(null)
            vm.loadOlderJob = vm.viewModelScope.launch(
                block = LoadOlderTask(targetConversationId, beforeSeq, vm, conversationId))
        }
    }

    /**
     * Opens the conversation named by extra_open_conversation_id when it is present and not blank.
     * The extra is removed from both the given intent and the activity's current intent, so a
     * later read of either does not open it again.
     */
    fun handleOpenConversation(intent: Intent?) {
        if (intent == null) return
        intent.getStringExtra("extra_open_conversation_id")
            ?.takeIf { it.isNotBlank() }
            ?.let { id ->
                intent.removeExtra("extra_open_conversation_id")
                activity.getIntent()?.removeExtra("extra_open_conversation_id")
                viewModel.openConversation(id)
            }
    }

    /**
     * Refuses while models are loading or failed, when the list is empty, or when the chip is not
     * attached. Any open popup is closed silently and replaced. If the final height is not
     * positive, the new popup is never shown or stored.
     */
    fun showModelChipPopup(b: ClawWorkbenchBinding) {
        val state = viewModel.modelUi.state.value
        if (state.isLoading || state.isError) return
        val models = state.models
        if (models.isEmpty()) return
        if (!b.clModelChip.isAttachedToWindow) return
        modelChipPopup?.let {
            it.setOnDismissListener(null)
            it.dismiss()
            modelChipPopup = null
        }
        val popup = ClawModelPopup(activity, models, state.selectedModel.id, ClawClickAction(this, 14))
        popup.setOnDismissListener(DismissPopupListener(5, this, popup))
        val anchor = b.clModelChip
        if (anchor.isAttachedToWindow) {
            popup.width = CoroutineLauncher.dpToPx(248)
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The width is fixed at 248dp and the height is
            // measured unbounded.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(popup.width, View.MeasureSpec.EXACTLY)
            // Measured at exactly 248dp wide with unbounded height to get the real content height.
            popup.contentView.measure(measureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val maxHeight = AppContextProvider.get().resources.getDimension(R.dimen.dp_328).toInt()
            // Fallback height is 41dp per model capped at dp_328: at density 1, 3 models give 123
            // px, while 10 give 410 px, which the cap lowers.
            val contentHeight =
                CoroutineLauncher.dpToPx(41) * popup.models.size
            val initialHeight = contentHeight.coerceAtMost(maxHeight)
            val finalHeight = popup.contentView.measuredHeight.takeIf { it > 0 } ?: initialHeight
            if (finalHeight > 0) {
                val location = IntArray(2)
                anchor.getLocationInWindow(location)
                // Shows the popup 4dp above the chip, left-aligned with it and floored at the
                // window top.
                val y =
                    (location[1] - finalHeight - CoroutineLauncher.dpToPx(4)).coerceAtLeast(0)
                popup.showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], y)
                modelChipPopup = popup
                rotateArrow(true)
                ClawAgentManager.pollProvisionTask()
                return
            }
        }
        // Reached only when the popup was not shown; its listener is cleared and it is not kept.
        popup.setOnDismissListener(null)
    }

    /**
     * Ends the keyboard-wait state and clears the saved anchor, then posts follow-up work to that
     * anchor only if binding exists and the anchor is still attached.
     */
    fun restoreAnchorScroll() {
        awaitingImeHide = false
        val anchor = pendingAnchorView
        pendingAnchorView = null
        if (binding != null && anchor != null && anchor.isAttachedToWindow) {
            anchor.post(TaggedRunnable(27, this, anchor))
        }
    }

    companion object {
        // Translation of the scroll-to-bottom button while hidden
        @JvmField
        val TO_BOTTOM_HIDDEN_OFFSET: Float = CoroutineLauncher.dpToPxFloat(40f)

        /**
         * Returns at once when the view already has an animation, so repeated calls do not restart
         * it. Otherwise it spins the view one full turn around its centre every 800 ms, linearly
         * and without end, until clearAnimation is called, as onDestroy does for ivModelLoading
         * and ivRefresh.
         */
        @JvmStatic
        fun startSpinAnimation(view: AppCompatImageView) {
            if (view.animation != null) return
            val anim = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 800
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            }
            view.startAnimation(anim)
        }
    }
}
