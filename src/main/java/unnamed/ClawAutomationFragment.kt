/*
 * Shows and drives a screen listing automations from an activity-scoped AutomationListViewModel.
 * inflateBinding builds the view binding, and onCreate then wires the RecyclerView, click handlers
 * and state collection onto it. onStop records which automations are running, and the next onStart
 * reloads their details once the page is READY. onDestroy dismisses any popup or dialog it holds
 * and drops its view references. The create sheet is opened through showCreateSheet, which first
 * stores its seed on the shared view model.
 */
package unnamed

import androidx.lifecycle.Lifecycle

import androidx.lifecycle.repeatOnLifecycle
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.claw.ClawAutomationCreateSheet
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

class ClawAutomationFragment : BaseViewBindingActivity2() {
    /**
     * The factory and store come from the host activity, so this view model outlives this object's
     * view and is the same instance any other lookup of this class in that activity receives.
     */
    val clawViewModel: AutomationListViewModel by ViewModelLazy(
        AutomationListViewModel::class,
        { activity.viewModelStore },
        DefaultViewModelFactoryLambda(this),
        { activity.defaultViewModelCreationExtras }
    )
    /**
     * Set by inflateBinding and cleared in onDestroy; onCreate does nothing while it is null.
     */
    var binding: CarryTalentManageBinding? = null
    var taskAdapter: ClawAutomationAdapter? = null
    var popupWindow: android.widget.PopupWindow? = null
    var dialog: ConfirmDialog? = null
    var lastPosition = 0
    /** The scroll-to-top token last acted on; a larger one in the state scrolls the list to the top. */
    var lastScrollToken = 0

    /**
     * Looks up each required child in a fixed order, and id always holds the one being looked up.
     * On the first null, control falls out of the nested ifs with id still pointing at the missing
     * view.
     */
    override fun inflateBinding(inflater: LayoutInflater): CarryTalentManageBinding {
        val view = inflater.inflate(R.layout.activity_claw_automation, null, false)
        var id = R.id.ivAdd
        val ivAdd = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivAdd != null) {
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivBack != null) {
                id = R.id.ivEmpty
                val ivEmpty = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivEmpty != null) {
                    id = R.id.llEmpty
                    val llEmpty = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
                    if (llEmpty != null) {
                        id = R.id.pbLoading
                        val pbLoading = ViewBindings.findChildViewById<ProgressBar>(view, id)
                        if (pbLoading != null) {
                            id = R.id.rvTasks
                            val rvTasks = ViewBindings.findChildViewById<RecyclerView>(view, id)
                            if (rvTasks != null) {
                                id = R.id.statusBar
                                val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                                if (statusBar != null) {
                                    id = R.id.tvCreate
                                    val tvCreate = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvCreate != null) {
                                        id = R.id.tvRetry
                                        val tvRetry = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (tvRetry != null) {
                                            id = R.id.tvTitle
                                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                            if (tvTitle != null) {
                                                return CarryTalentManageBinding(
                                                    view as ConstraintLayout, ivAdd, ivBack, ivEmpty, llEmpty,
                                                    pbLoading, rvTasks, statusBar, tvCreate, tvRetry, tvTitle
                                                ).also { binding = it }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first missing view in the exception, for example the name for rvTasks when
        // every view before it was found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Needs inflateBinding to have run first; without a binding no adapter, listeners or
        // collectors are set up.
        val currentBinding = binding ?: return
        val adapter = ClawAutomationAdapter(
            activity,
            TimerTaskBinder(this, 5),
            ClawActionLambda(this, 7)
        ).also { taskAdapter = it }
        val rvTasks = currentBinding.rvTasks as RecyclerView
        rvTasks.layoutManager = LinearLayoutManager(activity)
        rvTasks.itemAnimator = null
        rvTasks.adapter = adapter
        // The listener gets the same adapter the list shows, not a new one.
        rvTasks.addOnScrollListener(ClawAutomationLoadMoreListener(this, adapter))

        currentBinding.ivBack.setDebouncedClickListener(TimerTaskBinder(this, 1))
        currentBinding.tvCreate.setDebouncedClickListener(TimerTaskBinder(this, 2))
        currentBinding.ivAdd.setDebouncedClickListener(TimerTaskBinder(this, 3))
        currentBinding.tvRetry.setDebouncedClickListener(TimerTaskBinder(this, 4))

        // repeatOnLifecycle cancels this collection when the owner falls below STARTED and
        // restarts it on the next start, so state is collected only while the screen is visible.
        activity.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                clawViewModel.uiState.collect(ClawUiEventCollector(this@ClawAutomationFragment, 0))
            }
        }
        // A separate coroutine in the activity's scope, which is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch { LifecycleCollectLambda(owner, this@ClawAutomationFragment).execute() }
    }

    /**
     * Popups and dialogs are dismissed before their references are dropped, so none stays attached
     * to the window. super runs last, after the fields are cleared.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        popupWindow?.dismiss()
        popupWindow = null

        dialog?.dismiss()
        dialog = null

        binding = null
        taskAdapter = null

        super.onDestroy(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        ChannelBindManager.refreshBinding()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        val viewModel = clawViewModel
        viewModel.runningTaskIds?.let { ids ->
            viewModel.runningTaskIds = null
            if (ids.isNotEmpty()) {
                val page = viewModel.uiState.value.page
                // Outside READY the saved ids are dropped without any reload. Example: stopped
                // with a and b running, then started with page READY, gives
                // loadAutomationDetail(a) and loadAutomationDetail(b).
                if (page == LoadState6.READY) {
                    for (id in ids) {
                        viewModel.loadAutomationDetail(id)
                    }
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val viewModel = clawViewModel
        // Keeps only automations with a non-null id whose running state is true; the set collapses
        // duplicate ids. With none running, an empty set is stored, and onStart then skips the
        // reload.
        val ids = viewModel.automations
            .mapNotNull { item ->
                item.id?.takeIf { viewModel.withRunningState(item).running == true }
            }
            .toSet()
        viewModel.runningTaskIds = ids

        super.onStop(owner)
    }

    fun showCreateSheet(repository: ScheduleSeed?) {
        val fm = activity.supportFragmentManager
        // The tag check keeps a second sheet from opening while one is already shown.
        if (fm.findFragmentByTag("ClawAutomationCreateSheet") != null) return

        popupWindow?.dismiss()

        // Set before the sheet is created; a null argument clears any earlier seed.
        clawViewModel.createSeed = repository

        ClawAutomationCreateSheet()
            .show(fm, "ClawAutomationCreateSheet")
    }
}
