/*
 * Drives a bottom sheet for creating a scheduled task. It inflates the form layout into a
 * ClawAutomationCreateBinding, styles the dialog window when it starts, and builds a ChatPanel in
 * initView that two coroutines work against. The methods must run in order: inflateBinding has to
 * store a binding before initView can do anything. onStop then cancels the jobs, dismisses the
 * panel's pickers and loading dialog, and clears binding, controller and sheetShown so that a
 * later start begins from empty state.
 */
package unnamed

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.business.claw.ClawWeekdayRow
import kotlinx.coroutines.Job

/**
 * 新建定时任务的底部弹窗。
 */
class ClawAutomationCreateSheet2 : BottomSheetDialogController() {
    /**
     * Written by inflateBinding and cleared by onStop; initView reads it to decide whether to
     * build the panel.
     */
    var binding: ClawAutomationCreateBinding? = null
    /**
     * Created in initView and released in onStop, after its job has been cancelled.
     */
    var controller: ChatPanel? = null
    /**
     * Reset to false in onStop along with the other per-show state.
     */
    var sheetShown = false
    /**
     * Collects agent snapshots into ChannelBindManager until it is cancelled; initView cancels the
     * old collector before launching a new one, so at most one runs.
     */
    var stateJob: Job? = null
    /**
     * Resolved on first access; initView casts its value to AutomationListViewModel and reads
     * createSeed from it.
     */
    val viewModelLazy = lazy(BottomSheetLambda(1, this))

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // attachToRoot is false, so the container only supplies layout params and the dialog
        // attaches the view itself.
        val view: View = inflater.inflate(R.layout.layout_claw_automation_create, container, false)
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // Holds the ID of the lookup in progress, so after a break it names the view that was
        // missing.
        var id = R.id.etInterval
        // 逐个查找子 View，缺失时跳出循环并抛出带资源名的异常
        do {
            val etInterval = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: break
            id = R.id.etPrompt
            val etPrompt = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: break
            id = R.id.etTitle
            val etTitle = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: break
            id = R.id.flSubmit
            val flSubmit = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break
            id = R.id.ivClose
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break
            id = R.id.llActions
            val llActions = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.llChannel
            val llChannel = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.llCycle
            val llCycle = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.llInterval
            val llInterval = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.llOnce
            val llOnce = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.llUnitHour
            val llUnitHour = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.llUnitMinute
            val llUnitMinute = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.nsvForm
            // Only its presence is checked; the scroll view is not passed into the binding.
            ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: break
            id = R.id.rowCycle
            val rowCycle = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.rowCycleTime
            val rowCycleTime = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.rowMonthDay
            val rowMonthDay = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.rowOnceDate
            val rowOnceDate = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.rowOnceTime
            val rowOnceTime = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: break
            id = R.id.tvCancel
            val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvChannel
            val tvChannel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvCycle
            val tvCycle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvCycleTime
            val tvCycleTime = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvModeCycle
            val tvModeCycle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvModeInterval
            val tvModeInterval = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvModeOnce
            val tvModeOnce = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvMonthDay
            val tvMonthDay = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvOnceDate
            val tvOnceDate = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvOnceTime
            val tvOnceTime = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvSheetTitle
            val tvSheetTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tvSubmit
            val tvSubmit = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.vUnitHour
            val vUnitHour = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break
            id = R.id.vUnitMinute
            val vUnitMinute = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break
            id = R.id.weekCycle
            val weekCycle = ViewBindings.findChildViewById<ClawWeekdayRow>(view, id) ?: break
            // Stored in binding as a side effect. initView returns early while binding is
            // null.
            return ClawAutomationCreateBinding(
                root, etInterval, etPrompt, etTitle,
                flSubmit, ivClose, llActions, llChannel,
                llCycle, llInterval, llOnce, llUnitHour,
                llUnitMinute, rowCycle, rowCycleTime, rowMonthDay,
                rowOnceDate, rowOnceTime, tvCancel, tvChannel, tvCycle,
                tvCycleTime, tvModeCycle, tvModeInterval, tvModeOnce, tvMonthDay,
                tvOnceDate, tvOnceTime, tvSheetTitle, tvSubmit, vUnitHour,
                vUnitMinute, weekCycle
            ).also { binding = it }
        } while (false)
        // For example, if llCycle is absent, id still equals R.id.llCycle when the loop breaks,
        // and the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The key listener goes on any dialog, but the bottom-sheet settings below apply only when the
     * dialog is a BottomSheetDialog.
     */
    override fun setDialog(owner: LifecycleOwner, dialog: Dialog) {
        super.setDialog(owner, dialog)
        dialog.setOnKeyListener(DialogKeyListener(this))
        val bsd = dialog as? BottomSheetDialog ?: return
        // When dismissed, the sheet slides down instead of disappearing at once.
        bsd.setDismissWithAnimation(true)
        bsd.setOnShowListener(SheetShowListener(bsd, 0))
    }


    /**
     * super.onStop runs last, after this controller's own state is cleared.
     */
    override fun onStop(owner: LifecycleOwner) {
        // Jobs are cancelled before the controller's pickers and loading dialog are dismissed, so
        // no running coroutine reopens them.
        stateJob?.cancel(null)
        stateJob = null
        controller?.let {
            it.job?.cancel(null)
            it.job = null
            it.dismissPickers()
            it.dismissLoading()
        }
        // With binding set to null, a later initView returns early unless inflateBinding runs
        // again first.
        controller = null
        binding = null
        sheetShown = false
        super.onStop(owner)
    }

    override fun initView(owner: LifecycleOwner) {
        // Null until inflateBinding succeeds and null again after onStop.
        val boundBinding = binding ?: return
        // Both coroutines run in the fragment's view lifecycle scope, not in the passed owner's
        // scope, so they also end when the fragment view is destroyed.
        val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
        // Throws ClassCastException if the lazy value is not an AutomationListViewModel.
        val viewModel = viewModelLazy.value as AutomationListViewModel
        val yq = ChatPanel(
            boundBinding,
            lifecycleScope,
            viewModel,
            { BottomSheetLambda(0, this)() },
            (viewModelLazy.value as AutomationListViewModel).createSeed
        )
        controller = yq
        // Applies the current snapshot at once, before the collector starts; a null value makes
        // the cast throw.
        ChannelBindManager.onAgentSnapshot(ClawAgentManager.snapshot.value as ClawAgentSnapshot)
        // Any previous job is cancelled before it is replaced, so calling initView again does not
        // leave two loaders running.
        yq.job?.cancel(null)
        yq.job = CoroutineLauncher.launch(lifecycleScope, null, null, { ScopeLaunchLambda3(yq)(this) }, 3)
        // Same replace pattern as above, applied to the snapshot collector.
        stateJob?.cancel(null)
        stateJob = CoroutineLauncher.launch(
            fragment.viewLifecycleOwner.lifecycleScope,
            null,
            null,
            { ClawAgentManager.snapshot.collect { ChannelBindManager.onAgentSnapshot(it) } },
            3
        )
    }

    /**
     * The window is styled on every start; each early return skips only the steps that follow it.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val bsd = dialog as? BottomSheetDialog ?: return
        val dialogWindow = bsd.window ?: return
        // Dims the content behind the sheet to 40%.
        dialogWindow.setDimAmount(0.4f)
        // The window is neither resized nor panned for the keyboard; keyboard space is left to the
        // insets listener.
        dialogWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialogWindow.setStatusBarColor(android.graphics.Color.TRANSPARENT)
        dialogWindow.navigationBarColor = android.graphics.Color.TRANSPARENT
        // The window now draws behind the status and navigation bars, so the insets listener below
        // must apply any padding.
        WindowCompat.setDecorFitsSystemWindows(dialogWindow, false)
        val insetsCtrl = WindowInsetsControllerCompat(
            dialogWindow,
            dialogWindow.decorView
        )
        // Light appearance gives dark system-bar icons over the transparent bars.
        insetsCtrl.isAppearanceLightStatusBars = true
        insetsCtrl.isAppearanceLightNavigationBars = true
        ViewCompat.setOnApplyWindowInsetsListener(dialogWindow.decorView, DispatchingCallback(29, this))
        // Requests an insets pass now, so the new listener runs without waiting for the next
        // system change.
        ViewCompat.requestApplyInsets(dialogWindow.decorView)

        // design_bottom_sheet is Material's container view for the sheet content.
        val sheet = bsd.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet) ?: return
        // Clears the container's background, so only the inflated layout's own background shows.
        sheet.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // Posted to the sheet's message queue, so it runs after onStart has returned.
        sheet.post(TaggedRunnable(25, sheet, this))
    }

}
