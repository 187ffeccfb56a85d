/*
 * Shows the slides chat as a full-height bottom sheet and keeps its input area above the soft
 * keyboard. The dialog's show listener and onStart both call setupBottomSheet, which expands the
 * sheet, records its bottom padding and registers a global layout listener that runs
 * adjustForKeyboard on each layout pass. adjustForKeyboard compares the sheet's on-screen bottom
 * with the window's visible frame, sets the container's bottom margin and the input view's
 * keyboard constraints, then scrolls the chat list to the bottom. onCreateView builds the binding,
 * onViewCreated configures the input view and starts the collectors and list controller, and
 * onDestroyView removes the listener and drops the binding.
 */
package com.solrodor.kmzs.business.slides.ui.doc

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.CommInputView
import unnamed.AiPptArgsFactory
import unnamed.Analytics
import unnamed.AllowedFileTypes
import unnamed.SlidesChatFlowCollector
import unnamed.ClickRouter
import unnamed.CoroutineLauncher
import unnamed.ScreenMetrics
import unnamed.SlidesChatCallbacks
import unnamed.SlidesChatEventCollector
import unnamed.SlidesChatSheetHandler
import unnamed.bindFragment
import unnamed.ThinkPhase
import unnamed.ToggleThink
import unnamed.SlidesDocViewModel
import unnamed.ToBottomButtonController
import unnamed.WebUrlItemBinding
import unnamed.scrollToBottom

class SlidesChatSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * span, so adjustForKeyboard, which layout callbacks can reach, reads _binding directly
     * instead.
     */
    private var _binding: WebUrlItemBinding? = null

    internal val binding get() = _binding!!

    /**
     * Scoped to the activity, so this sheet shares its SlidesDocViewModel with anything else that
     * obtains it from the same activity.
     */
    internal val viewModel by activityViewModels<SlidesDocViewModel> { requireActivity().defaultViewModelProviderFactory }
    /**
     * Created in onViewCreated; adjustForKeyboard uses it to pin the chat list to its bottom after
     * the keyboard layout changes.
     */
    internal var listController: ToBottomButtonController? = null

    /**
     * The material design_bottom_sheet frame that holds the layout listener; kept so the listener
     * is removed from that same view tree and so setupBottomSheet can tell a new frame from one
     * already set up.
     */
    private var sheetView: FrameLayout? = null
    /**
     * The frame's own bottom padding, captured when the frame is first seen and subtracted from
     * its height so only the content area is measured.
     */
    private var paddingBottom: Int = 0
    /**
     * -1 and null never match a computed margin (never below 0) or a Boolean, so the first
     * adjustForKeyboard after a reset always applies the layout.
     */
    private var lastBottomMargin = -1
    private var lastKeyboardVisible: Boolean? = null

    /**
     * One listener instance so removeOnGlobalLayoutListener can find it; it also fires on the
     * layout passes that adjustForKeyboard itself causes.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustForKeyboard()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    /**
     * The show listener runs setup once the dialog's views exist.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { setupBottomSheet(this) }
        }
    }

    /**
     * Returns early if the material sheet frame isn't found. Otherwise makes the frame transparent
     * and match_parent, and forces it expanded at offset 0 with fitToContents off and the
     * collapsed state skipped, so the sheet fills the window instead of wrapping its content.
     */
    internal fun setupBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return

        bottomSheet.setBackgroundResource(android.R.color.transparent)

        bottomSheet.updateLayoutParams<ViewGroup.LayoutParams> {
            height = WindowManager.LayoutParams.MATCH_PARENT
            width = WindowManager.LayoutParams.MATCH_PARENT
        }

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.isFitToContents = false
        behavior.skipCollapsed = true
        behavior.expandedOffset = 0
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Only a new frame gets the listener, so the repeat call from onStart on the same frame
        // adds nothing; switching frames first detaches from the old tree and resets the cached
        // margin and keyboard state.
        if (sheetView !== bottomSheet) {
            sheetView?.let { previousView ->
                if (previousView.viewTreeObserver.isAlive) {
                    previousView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                }
            }
            sheetView = bottomSheet
            paddingBottom = bottomSheet.paddingBottom
            lastBottomMargin = -1
            lastKeyboardVisible = null
            bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }

        // Posted so the first measurement runs after the expanded layout, when the sheet's
        // position and height are settled.
        bottomSheet.post {
            adjustForKeyboard()
        }
    }

    /**
     * Does nothing when there is no sheet, no binding, or an empty visible frame.
     */
    internal fun adjustForKeyboard() {
        val sheet = sheetView ?: return
        val binding = _binding ?: return

        val rect = Rect()
        sheet.getWindowVisibleDisplayFrame(rect)
        if (rect.height() <= 0) return

        // Screen y of the sheet's top edge.
        val sheetTop = sheet.run {
            val location = IntArray(2)
            getLocationOnScreen(location)
            location[1]
        }
        val sheetBottom = sheetTop + sheet.height - paddingBottom
        // Whatever part of the sheet lies below the visible frame is covered, e.g. top 0, height
        // 2400, padding 0 and visible bottom 1500 give a margin of 900.
        var contentBottomMargin = (sheetBottom - rect.bottom).coerceAtLeast(0)
        // Falls back to the system display height when the reported real height isn't positive.
        val screenHeight = ScreenMetrics.realScreenHeight()
            .takeIf { it > 0 }
            ?: Resources.getSystem().displayMetrics.heightPixels
        // Measured against the whole screen, not the sheet, so it doesn't depend on where the
        // sheet sits.
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        val keyboardVisible = keyboardHeight > keyboardThreshold
        // Gaps up to keyboardThreshold count as no keyboard, so a small covered strip leaves the
        // margin at 0 instead of nudging the input up.
        if (contentBottomMargin <= keyboardThreshold) contentBottomMargin = 0

        // Skips work when nothing changed; this also ends the cycle in which the margin change
        // triggers another layout pass and another call.
        if (contentBottomMargin == lastBottomMargin && keyboardVisible == lastKeyboardVisible) return
        lastBottomMargin = contentBottomMargin
        lastKeyboardVisible = keyboardVisible

        (binding.container as FrameLayout).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = contentBottomMargin
        }
        (binding.body as CommInputView).applyInputConstraints(keyboardVisible)
        // While the keyboard shows, shortcut scrolling is capped to display height minus keyboard,
        // navigation bar and another 160dp, e.g. 2400 - 900 - 100 - 420 (160dp at density 2.625) =
        // 980.
        if (keyboardVisible) {
            val maxAvailableHeight = (Resources.getSystem().displayMetrics.heightPixels -
                keyboardHeight -
                ScreenMetrics.navigationBarHeight() -
                CoroutineLauncher.dpToPx(160))
            (binding.body as CommInputView).shortcutScrollMaxHeightWhenKeyboard = maxAvailableHeight
        }
        // Posted so the scroll runs after the list has been laid out at its new height.
        listController?.let {
            it.recyclerView.post { it.scrollToBottom(animated = false) }
        }
    }

    /**
     * Looks up each required child in turn while recording the id being sought; the first missing
     * one throws with that id's resource name, so the sheet never runs with a partial binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.slides_sheet_chat, container, false)
        var missingId = R.id.bottomArea
        val bottomArea = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
        if (bottomArea != null) {
            missingId = R.id.chatList
            val chatList = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (chatList != null) {
                missingId = R.id.commInputView
                val commInputView = ViewBindings.findChildViewById<CommInputView>(view, missingId)
                if (commInputView != null) {
                    missingId = R.id.ivClose
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivClose != null) {
                        val root = view as FrameLayout
                        missingId = R.id.toBottom
                        val toBottom = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                        if (toBottom != null) {
                            _binding = WebUrlItemBinding(root, bottomArea, chatList, commInputView, ivClose, root, toBottom)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Detaches the listener while the tree is still alive and resets the cached state so a later
     * view starts from the sentinels; _binding is cleared last, after super.
     */
    override fun onDestroyView() {
        sheetView?.let { view ->
            if (view.viewTreeObserver.isAlive) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
        sheetView = null
        lastBottomMargin = -1
        lastKeyboardVisible = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * Close is tracked only for real dismissals, not when the activity is being recreated for a
     * configuration change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (activity?.isChangingConfigurations != true) {
            Analytics.trackEventWithDefaults("pptpro_talkpop_close")
        }
        super.onDismiss(dialog)
    }

    /**
     * ADJUST_RESIZE lets the window's visible frame shrink with the keyboard, which
     * adjustForKeyboard measures; setupBottomSheet is re-run on each start, and on an unchanged
     * frame it only re-expands and re-measures.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (dialog as? BottomSheetDialog)?.let(::setupBottomSheet)
    }

    /**
     * Show is tracked only without saved state, so recreation doesn't count again. The input
     * view's own keyboard fitting is switched off because adjustForKeyboard manages its margin and
     * constraints here, and a submit is let through only when no reply is streaming.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            Analytics.trackEventWithDefaults("pptpro_talkpop_show")
        }
        (binding.layout as AppCompatImageView).setOnClickListener(ClickRouter(27, this))
        (binding.body as CommInputView).setFitSoftKeyboardBySelf(false)
        (binding.body as CommInputView).autoFitInputLayoutToIme = false
        // The voice panel is hosted by this sheet; what is typed or spoken is sent by SlidesChatEventCollector.
        (binding.body as CommInputView).bindFragment(this, "dialogue", SlidesChatSheetHandler(this, 5)::invoke)
        (binding.body as CommInputView).viewBinding.edInput.hint = getString(R.string.aippt_input_hint)
        (binding.body as CommInputView).setShowPicListWithEmpty(false)
        (binding.body as CommInputView).setUseSmallItem(false)
        (binding.body as CommInputView).mIsShowAddFileIcon = true
        (binding.body as CommInputView).mChoiceFileEnable = true
        (binding.body as CommInputView).allowedFileExtensions = AllowedFileTypes.extensions
        (binding.body as CommInputView).allowedFileMimeTypes = AllowedFileTypes.mimeTypes
        (binding.body as CommInputView).setShowCostPointView(false)
        (binding.body as CommInputView).submitAssert = AiPptArgsFactory(2)
        (binding.body as CommInputView).onBeforeSubmit = { _, _, proceed ->
            if (viewModel.existsStreamingReply()) {
                // Not proceeding cancels the submit while a reply is still streaming.
                Toast.makeText(requireContext(), R.string.slides_ai_typing_blocked, Toast.LENGTH_SHORT).show()
            } else {
                proceed()
            }
        }
        (binding.body as CommInputView).applyInputConstraints(false)

        // Runs in the view lifecycle scope, so the flow collection stops when the view is
        // destroyed.
        CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope, null, null, { SlidesChatFlowCollector(this@SlidesChatSheet).run() }, 3)

        // Connects the chat list and to-bottom button to viewModel.controller; think toggles are
        // dispatched straight to that controller as ToggleThink, while the other callbacks go
        // through SlidesChatSheetHandler.
        listController = ToBottomButtonController(
            recyclerView = binding.header as RecyclerView,
            toBottomButton = binding.footer as FrameLayout,
            store = viewModel.controller,
            lifecycleOwner = viewLifecycleOwner,
            callbacks = SlidesChatCallbacks(
                onEditOutline = SlidesChatSheetHandler(this, 0)::invoke,
                onGenerate = SlidesChatSheetHandler(this, 1)::invoke,
                onViewDoc = SlidesChatSheetHandler(this, 2)::invoke,
                onDownloadDoc = SlidesChatSheetHandler(this, 3)::invoke,
                onRetry = SlidesChatSheetHandler(this, 4)::invoke,
                onToggleThink = { roundKey: String, expanded: Boolean, phase: ThinkPhase ->
                    viewModel.controller.dispatch(ToggleThink(roundKey, expanded, phase))
                },
            ),
            showToBottomStartOffsetEnabled = true
        ).also { it.setup() }

        // Event collection also runs in the view lifecycle scope and ends with the view.
        CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope, null, null, SlidesChatEventCollector(this, null), 3)
    }

    /**
     * The same threshold serves both the keyboard test and the margin cutoff in adjustForKeyboard.
     */
    companion object {
        // 键盘检测阈值（像素）
        internal val keyboardThreshold = CoroutineLauncher.dpToPx(80)
    }
}
