/*
 * Builds a memory panel by inflating its layout and finding each required child, failing with the
 * missing view's resource name. It then attaches five click handlers and a text watcher to the
 * controls and launches a load job in the given scope. Its decisions read and update
 * viewModel.searchState. Back handling checks the loading, saving, clearing and editing flags and
 * may raise a discard dialog, and onShown restarts loading in the view model's scope when content
 * is not loaded and nothing is in progress. Bottom insets are stored and pushed into padding, and
 * onDestroy cancels the job, dismisses all four dialog fields and resets flags unless a save or
 * clear is running.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import kotlinx.coroutines.flow.update

/**
 * Memory settings page. It inflates the memory layout into parent, wires its controls and starts
 * loading when constructed. Back presses and teardown are routed through ChannelSheet.
 */
class ClawMemoryPage(
    inflater: LayoutInflater,
    parent: FrameLayout,
    scope: LifecycleCoroutineScope,
    val  viewModel: ProfileViewModel,
    val onBack: () -> Unit,
) : ChannelSheet {
    /**
     * Assigned once in init; every method reaches its views through this binding.
     */
    val binding: SettingsMemoryBinding
    var firstRenderDone = false
    var memoryLoaded = false
    var userEditing = false
    var pendingRefresh = false
    var sheetDialog: LoadingDialog2? = null
    var confirmDialog: ConfirmDialog? = null
    var clearDialog: ConfirmDialog? = null
    var pickerDialog: ActionDialog? = null
    /**
     * Holds the job started at the end of init so onDestroy can cancel it.
     */
    var loadJob: kotlinx.coroutines.Job? = null
    /**
     * Last inset in pixels passed to applyBottomPadding; it stays 0 until that call, so padding
     * set by applyInsets before then adds nothing for insets.
     */
    var bottomInset = 0
    /** Edit mode seen at the last state, to detect entering or leaving it. */
    var awaitingRefresh = false
    /** Whether the page's show event was already tracked. */
    var refreshScheduled = false

    init {
        // Inflated with attachToRoot false, so parent only supplies layout params; the caller
        // attaches the view returned by getRoot.
        val memoryView = inflater.inflate(R.layout.layout_claw_settings_memory, parent, false)
        // Id of the view being looked up; if it is missing, the exception names it
        var viewId = R.id.barrierMemoryTitle
        val memoryBinding = run {
            // The barrier and the empty-state icon, title, description and sheet title are only
            // checked for presence and are not kept in the binding.
            ViewBindings.findChildViewById<Barrier>(memoryView, viewId) ?: return@run null
            // A root of another type throws ClassCastException here instead of the missing-view
            // exception below.
            val memoryRoot = memoryView as ConstraintLayout
            viewId = R.id.etMemoryContent
            val etMemoryContent = ViewBindings.findChildViewById<AppCompatEditText>(memoryView, viewId) ?: return@run null
            viewId = R.id.ivMemoryBack
            val ivMemoryBack = ViewBindings.findChildViewById<AppCompatImageView>(memoryView, viewId) ?: return@run null
            viewId = R.id.ivMemoryEmpty
            ViewBindings.findChildViewById<AppCompatImageView>(memoryView, viewId) ?: return@run null
            viewId = R.id.llMemoryEmpty
            val llMemoryEmpty = ViewBindings.findChildViewById<LinearLayout>(memoryView, viewId) ?: return@run null
            viewId = R.id.llMemoryFooter
            val llMemoryFooter = ViewBindings.findChildViewById<LinearLayout>(memoryView, viewId) ?: return@run null
            viewId = R.id.nsvMemoryContent
            val nsvMemoryContent = ViewBindings.findChildViewById<NestedScrollView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvAddMemory
            val tvAddMemory = ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvClearAllMemory
            val tvClearAllMemory = ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvMemoryCancel
            val tvMemoryCancel = ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvMemoryContent
            val tvMemoryContent = ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvMemoryEdit
            val tvMemoryEdit = ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvMemoryEmptyDesc
            ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvMemoryEmptyTitle
            ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.tvMemorySheetTitle
            ViewBindings.findChildViewById<AppCompatTextView>(memoryView, viewId) ?: return@run null
            viewId = R.id.vMemoryFooterLine
            val vMemoryFooterLine = ViewBindings.findChildViewById<View>(memoryView, viewId) ?: return@run null
            SettingsMemoryBinding(
                memoryRoot,
                etMemoryContent,
                ivMemoryBack,
                llMemoryEmpty,
                llMemoryFooter,
                nsvMemoryContent,
                tvAddMemory,
                tvClearAllMemory,
                tvMemoryCancel,
                tvMemoryContent,
                tvMemoryEdit,
                vMemoryFooterLine,
            )
        } ?: throw NullPointerException("Missing required view with ID: " + memoryView.resources.getResourceName(viewId))
        binding = memoryBinding

        // Clears the padding the edit text brings by default, so its text starts at the view's
        // edges.
        binding.etMemoryContent.setPadding(0, 0, 0, 0)

        // One handler class serves all five controls, and the integer tells it which control
        // fired, so changing a number changes the action a view triggers.
        binding.ivMemoryBack.setDebouncedClickListener(MemoryPanelClickHandler(this, 0))

        binding.tvMemoryCancel.setDebouncedClickListener(MemoryPanelClickHandler(this, 1))

        binding.tvMemoryEdit.setDebouncedClickListener(MemoryPanelClickHandler(this, 2))

        binding.tvAddMemory.setDebouncedClickListener(MemoryPanelClickHandler(this, 3))

        binding.tvClearAllMemory.setDebouncedClickListener(MemoryPanelClickHandler(this, 4))

        binding.etMemoryContent.addTextChangedListener(MultiTextWatcher(6, this))
        // Starts loading as soon as the page exists, before any onShown call.
        loadJob = CoroutineLauncher.launch(scope, block = ScopeLaunchLambda(this))
    }

    /**
     * Storing the value lets later applyInsets calls reuse it without a new inset.
     */
    override fun applyBottomPadding(bottomInsetPx: Int) {
        bottomInset = bottomInsetPx
        applyInsets()
    }

    /**
     * Returns true when the page consumes the back press. While loading, saving or clearing it
     * always blocks, and outside edit mode it lets back through. In edit mode with an unchanged or
     * blank draft, for example draft "abc" and saved "abc", it resets the flags and consumes the
     * press without a dialog; only a real change asks for confirmation.
     */
    override fun isBackBlocked(): Boolean {
        val state = viewModel.searchState.value
        if (state.loadState == LoadState.LOADING || state.isSaving || state.isClearing) {
            return true
        }
        if (!state.isEditing) {
            return false
        }
        if (state.draft == state.savedContent || state.draft.isBlank()) {
            viewModel.resetSearchFlags()
            return true
        }
        // A null dialog counts as not showing; a showing dialog stops repeated presses from
        // stacking new dialogs.
        if (confirmDialog?.isShowing != true) {
            hideKeyboard()
            confirmDialog = ConfirmDialog(binding.root.context).apply {
                // Cancel and confirm route to action codes 2 and 3 of ClawMemoryAction.
                cancelListener = { ClawMemoryAction(this@ClawMemoryPage, 2)() }
                confirmListener = { ClawMemoryAction(this@ClawMemoryPage, 3)() }
            }.also(ConfirmDialog::show)
        }
        return true
    }

    override fun onShown() {
        pendingRefresh = false
        val stateFlow = viewModel.searchState
        val state = stateFlow.value
        if (state.loadState != LoadState.LOADED) {
            // Loading restarts only when no load, save or clear is under way, so a reload cannot
            // race those operations.
            if (state.loadState != LoadState.LOADING && !state.isSaving && !state.isClearing) {
                // Setting LOADING before launching makes a second onShown see the load in progress
                // and skip starting another.
                stateFlow.update { it.copy(loadState = LoadState.LOADING) }
                // Launched in viewModelScope rather than the page's scope, so the load is not tied
                // to this page's job.
                CoroutineLauncher.launch(viewModel.viewModelScope, block = { MemoryContentLoadLambda(viewModel)(this) })
            }
        }
    }

    override fun getRoot(): ConstraintLayout = binding.root

    /**
     * The load is cancelled first so it stops working for a page being torn down, and the keyboard
     * is hidden while the root may still hold a window token.
     */
    override fun onDestroy() {
        loadJob?.cancel(null)
        loadJob = null
        hideKeyboard()
        confirmDialog?.dismiss()
        confirmDialog = null
        clearDialog?.dismiss()
        clearDialog = null
        memoryLoaded = false
        userEditing = false
        sheetDialog?.dismiss()
        sheetDialog = null
        // The cancel listener is detached first so the dialog no longer calls back into this page.
        pickerDialog?.setOnCancelListener(null)
        pickerDialog?.dismiss()
        pickerDialog = null
        val state = viewModel.searchState.value
        // Flags stay untouched while the view model is saving or clearing, so that operation's
        // state survives the teardown.
        if (!state.isSaving && !state.isClearing) {
            viewModel.resetSearchFlags()
        }
    }

    fun applyInsets() {
        binding.llMemoryEmpty.setPadding(
            binding.llMemoryEmpty.paddingLeft,
            binding.llMemoryEmpty.paddingTop,
            binding.llMemoryEmpty.paddingRight,
            bottomInset,
        )
        binding.llMemoryFooter.setPadding(
            binding.llMemoryFooter.paddingLeft,
            binding.llMemoryFooter.paddingTop,
            binding.llMemoryFooter.paddingRight,
            bottomInset,
        )
        // A visible footer already carries the bottom inset
        val footerInset = if (binding.llMemoryFooter.visibility == View.VISIBLE) 0 else bottomInset
        binding.nsvMemoryContent.setPadding(
            binding.nsvMemoryContent.paddingLeft,
            binding.nsvMemoryContent.paddingTop,
            binding.nsvMemoryContent.paddingRight,
            footerInset + CoroutineLauncher.dpToPx(16),
        )
    }

    fun hideKeyboard() {
        // A view with no window token returns here, which also leaves the editor's focus as it is.
        val token = binding.root.windowToken ?: return
        val imm = binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(token, 0)
        binding.etMemoryContent.clearFocus()
    }

    fun confirmClearAll() {
        val state = viewModel.searchState.value
        // Clearing is offered only in edit mode and while nothing is busy.
        if (!state.isEditing || state.isBusy()) {
            return
        }
        if (clearDialog?.isShowing == true) {
            return
        }
        hideKeyboard()

        val context = binding.root.context
        clearDialog = ConfirmDialog(context).apply {
            title = context.getString(R.string.str_claw_memory_clear_title)
            message = context.getString(R.string.str_claw_memory_clear_message)
            confirmText = context.getString(R.string.str_claw_memory_clear_confirm)
            cancelText = context.getString(R.string.string_cancel)
            // Only confirm runs an action, code 1; cancelling just closes the dialog.
            confirmListener = { ClawMemoryAction(this@ClawMemoryPage, 1)() }
        }.also(ConfirmDialog::show)
    }
}
