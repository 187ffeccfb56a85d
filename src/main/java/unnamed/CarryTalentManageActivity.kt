/*
 * Shows a grid of talents in two to four columns, with an empty panel, a count and create buttons,
 * all driven by the view model's repository state. inflateBinding must run before onCreate,
 * because it fills binding. onCreate registers the create-page launcher, wires the clicks, sets up
 * the grid and starts the collectors; each state replaces items and redraws the adapter. Downward
 * scrolls near the end ask CarryVideoTalentStore for more, and a create-page result carrying a
 * talent code resets the view model. onResume reloads, and onStop cancels the store's polling job
 * unless the activity is finishing.
 */
package unnamed

import android.app.Activity
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.business.carryvideo.talent.CarryVideoTalentCreateActivity
import androidx.lifecycle.ViewModelLazy

import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.window.layout.WindowMetricsCalculator
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

class CarryTalentManageActivity : BaseViewBindingActivity2() {

    lateinit var binding: CarryTalentManageBinding

    /**
     * Created in mActivity's ViewModelStore with that activity's default factory, so it lives as
     * long as the activity's store and not as long as this object.
     */
    override val viewModel: CarryTalentViewModel by ViewModelLazy(
        CarryTalentViewModel::class, { mActivity.viewModelStore }, { mActivity.defaultViewModelProviderFactory })

    /**
     * Replaced as a whole on each repository state; only the collector in onCreate writes it.
     */
    val items = ArrayList<CarryVideoTalentBean>()

    /**
     * Mirrors isLoadingMore from the latest repository state.
     */
    private var scrollLoading: Boolean = false
    /**
     * Assigned in onCreate, so calling goToNewSync before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_carry_talent_manage, null, false)
        // id always holds the view being looked up, so the exception at the end names the first
        // missing one.
        var id = R.id.btn_empty_new
        val btnEmptyNew = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnEmptyNew != null) {
            id = R.id.empty
            val empty = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (empty != null) {
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
                if (ivBack != null) {
                    id = R.id.ll_list
                    val llList = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (llList != null) {
                        id = R.id.recycler
                        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (recycler != null) {
                            id = R.id.statusBar
                            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                            if (statusBar != null) {
                                id = R.id.tv_count
                                val tvCount = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvCount != null) {
                                    id = R.id.tvEmptyHint
                                    val tvEmptyHint = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (tvEmptyHint != null) {
                                        id = R.id.tvEmptyTitle
                                        val tvEmptyTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvEmptyTitle != null) {
                                            id = R.id.tv_new
                                            val tvNew = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvNew != null) {
                                                // The root must be a LinearLayout. apply also stores
                                                // the result in binding, which onCreate reads.
                                                return CarryTalentManageBinding(
                                                    view as LinearLayout, btnEmptyNew, empty, ivBack, llList,
                                                    recycler, statusBar, tvCount, tvEmptyHint, tvEmptyTitle, tvNew
                                                ).apply { binding = this }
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
        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing or unknown channel name falls back to ORIGINAL_COMMERCE. For example, "FOO"
        // makes valueOf throw, runCatching turns that into null, and the elvis picks the default.
        val channelName = activity.intent.getStringExtra("extra_channel")
        viewModel.commerceType = channelName?.let { runCatching { CarryChannel.valueOf(it) }.getOrNull() }
            ?: CarryChannel.ORIGINAL_COMMERCE
        Analytics.trackEventWithDefaults(
            eventName = "presenter_manage_enter",
            params = mapOf("presenterType" to "all", "presenter_type" to "all"),
        )

        // Only RESULT_OK with a non-empty talent code resets the view model; a cancel or an empty
        // code leaves the list as it is.
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val talentCode = result.data?.getStringExtra(Mirror.toy("_]SUUZ]^_"))
            if (!talentCode.isNullOrEmpty()) {
                viewModel.resetForDetailResult(talentCode)
            }
        }

        binding.ivBack.setDebouncedClickListener {
            activity.finish()
        }

        // The callback is bound to owner's lifecycle and finishes the page, the same as the back
        // icon.
        activity.onBackPressedDispatcher.addCallback(owner) {
            activity.finish()
        }

        binding.tvNew.setDebouncedClickListener {
            goToNewSync(Mirror.toy("\\szfeY"))
        }

        binding.btnEmptyNew.setDebouncedClickListener {
            goToNewSync(Mirror.toy("\\szfeY"))
        }

        // With no item animator, the full redraw on each state does not animate.
        binding.recycler.itemAnimator = null
        binding.recycler.layoutManager = GridLayoutManager(activity, 2)
        binding.recycler.adapter = CarryTalentAdapter(this)
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerVIew: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls and zero-distance scroll events never trigger loading more.
                if (dy <= 0) return
                loadMoreIfNeeded()
            }
        })

        owner.lifecycleScope.launch {
            viewModel.repository.collect { state ->
                scrollLoading = state.isLoadingMore
                binding.llList.isVisible = state.talents.isNotEmpty()
                // The empty panel shows only with zero items when the first load did not fail, so
                // both panels can be hidden at once.
                binding.empty.isVisible = state.talents.isEmpty() && !state.isInitialLoadFailed
                // The adapter reads the talents from items.
                items.clear()
                items.addAll(state.talents)
                binding.recycler.adapter?.notifyDataSetChanged()
                binding.tvCount.text = activity.getString(R.string.carry_talent_model_count, state.talents.size)
            }
        }

        // A talent picked on a card (incrementCount) redraws the cards, whose carried marks change.
        owner.lifecycleScope.launch {
            viewModel.detailsFlow.collect(AdapterRefreshCollector(this@CarryTalentManageActivity))
        }

        // The view model's one-off messages (a failed cancel, remove or update) show as toasts while started.
        owner.lifecycleScope.launch { collectLifecycle(owner, this@CarryTalentManageActivity) }

        // Span count is chosen once here from the current window width.
        updateSpanCount()
        // The first load; onResume calls launchLoad again.
        viewModel.launchLoad()
    }

    /** The page's activity. */
    fun activity(): BaseViewBindingActivity = activity

    /** The launcher of the talent create page (its result reloads the list). */
    val createTalentLauncher: ActivityResultLauncher<Intent> get() = launcher

    /** Set once the page starts leaving, so repeated taps leave only once. */
    var isLeaving = false

    /** Opens the talent create page from [source]; its result comes back through [launcher]. */
    fun goToNewSync(source: String) {
        launcher.launch(Intent(activity, CarryVideoTalentCreateActivity::class.java).putExtra("source", source))
    }

    /**
     * Loads more once the last visible row is within 2 × max(spanCount, 2) items of the end. For
     * example, with 20 items and 2 spans the threshold is 20 − 4 = 16, and with 4 spans it is 12.
     */
    fun loadMoreIfNeeded() {
        val layoutManager = binding.recycler.layoutManager as? GridLayoutManager ?: return
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // NO_POSITION means nothing is laid out yet, so there is no position to compare.
        if (lastVisiblePosition == RecyclerView.NO_POSITION) return
        if (binding.recycler.adapter != null) {
            val shouldLoadMore = lastVisiblePosition >= (binding.recycler.adapter!!.itemCount - 2 * maxOf(layoutManager.spanCount, 2))
            if (shouldLoadMore) {
                // Runs in viewModelScope, so the load is tied to the view model's lifetime rather
                // than this page's lifecycle scope.
                viewModel.viewModelScope.launch {
                    CarryVideoTalentStore.loadMore()
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModel.launchLoad()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Polling stops when the page is only backgrounded, for example when switching apps. When
        // the activity is finishing, this code leaves the job alone.
        if (activity.isFinishing.not()) {
            val poller = CarryVideoTalentStore.pollingController
            poller.pollingJob?.cancel()
            // Clearing the reference after cancelling means the store sees no job until a new one
            // is set.
            poller.pollingJob = null
        }
        super.onStop(owner)
    }

    private fun updateSpanCount() {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
        // Converts the window width from pixels to dp. For example, 1080 px at density 2.75 is
        // about 393 dp, which gives 2 columns; 650 dp gives 3, and 800 dp gives 4.
        val width = metrics.bounds.width() / activity.resources.displayMetrics.density
        val spanCount = when {
            width < 600f -> 2
            width <= 700f -> 3
            else -> 4
        }
        val layoutManager = binding.recycler.layoutManager as? GridLayoutManager ?: return
        // An unchanged span count skips the cache resets and the rebind.
        if (layoutManager.spanCount == spanCount) return
        layoutManager.spanCount = spanCount
        // The cached span indexes were computed for the old column count, so they are reset.
        layoutManager.spanSizeLookup.invalidateSpanIndexCache()
        layoutManager.spanSizeLookup.invalidateSpanGroupIndexCache()
        // Rebinds every item so the rows lay out for the new column count.
        binding.recycler.adapter?.notifyItemRangeChanged(0, binding.recycler.adapter?.itemCount ?: 0)
    }

}
