/*
 * Shows a paged staggered grid of carry-video records inside a fragment. It builds the view
 * binding, lays out the grid, and loads pages of 20 records from CarryVideoRepository, or from
 * StoreVisitApi in store-visit mode. The records list is shared with a RecordListManager, whose
 * poll job is resynced after every load or status change and cancelled on stop and destroy.
 * createBinding has to run before onCreate2, which reads binding and finishes by starting the
 * first load. Deletes cancel pending records before removing them, and a successful delete reloads
 * from the first page.
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.window.layout.WindowMetricsCalculator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class CarryVideoRecordListPresenter : BaseBindingFragment() {
    lateinit var binding: FragmentCarryVideoRecordListBinding
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Main.immediate runs a
     * launched block at once, up to its first suspension, when the caller is already on the main
     * thread. The scope is cancelled in onDestroy.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The same list instance is handed to RecordListManager, so its edits and the page loads here
     * change one list. Adapter positions index into it.
     */
    val records = arrayListOf<CarryVideoRecordBean>()
    /**
     * Ids of selected records, without duplicates and in selection order.
     */
    val selectedIds = linkedSetOf<Long>()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * Created in onCreate2 and null before that, so every lifecycle callback uses a safe call.
     */
    var recordManager: RecordListManager? = null
    var storeVisitMode = false
    /**
     * Blocks a second page fetch while one is running.
     */
    var loadingMore = false
    /** Bumped whenever the list is replaced from the first page. */
    var listVersion = 0
    /**
     * Holds the hasMore flag of the last page fetched. False stops load-more until a first-page
     * load sets it again.
     */
    var canLoadMore = true
    /**
     * Set only when the list is empty, so a refresh keeps the existing items visible.
     */
    var loading = false
    /**
     * Pixel width of one grid cell, computed by updateItemWidth.
     */
    var itemWidth = 0
    /** True while a delete of records runs; item actions are ignored meanwhile. */
    var isBusy = false

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_carry_video_record_list, parent, false)
        // missingId moves to each id just before its lookup, so the exception below names the
        // first view that is absent.
        var missingId = R.id.btnEmptyCreate
        val btnEmptyCreate = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (btnEmptyCreate != null) {
            missingId = R.id.layoutEmpty
            val layoutEmpty = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
            if (layoutEmpty != null) {
                missingId = R.id.layoutLoading
                val layoutLoading = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (layoutLoading != null) {
                    missingId = R.id.progressLoading
                    val progressLoading = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
                    if (progressLoading != null) {
                        missingId = R.id.recycler
                        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                        if (recycler != null) {
                            missingId = R.id.tvEmptyTitle
                            val tvEmptyTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (tvEmptyTitle != null) {
                                missingId = R.id.tvLoading
                                val tvLoading = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvLoading != null) {
                                    // Storing the binding here lets onCreate2 and every other
                                    // method reach the views.
                                    return FragmentCarryVideoRecordListBinding(
                                        view as ConstraintLayout, btnEmptyCreate, layoutEmpty, layoutLoading,
                                        progressLoading, recycler, tvEmptyTitle, tvLoading
                                    ).apply { binding = this }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // AndroidX requires launchers to be registered before the fragment reaches STARTED. The
        // preview page answers with the deleted record id, or asks this page to close.
        activityLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            ActivityResultHandler(5, this).onActivityResult(result)
        }
        binding.btnEmptyCreate.setDebouncedClickListener { (fragment as CarryVideoRecordListFragment).startDirectCarryVideo(getSourceType()) }
        val spanCount = calculateSpanCount()
        val layoutManager =
            StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE leaves column gaps as they are instead of re-laying items. With no
        // item animator, notifyDataSetChanged redraws without animation.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recycler.layoutManager = layoutManager
        binding.recycler.itemAnimator = null
        binding.recycler.adapter = CarryRecordAdapter(this)
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll can approach the end of the list, so only it may trigger
                // a page load.
                if (dy > 0) loadMoreIfNeeded()
            }
        })
        // Uses the span count actually set on the layout manager, so the cells split the window
        // evenly.
        updateItemWidth(layoutManager.spanCount)
        val page = (fragment.activity as? BaseViewBindingActivity)?.pageTask as? CarryVideoRecordPage
        // Store-visit mode is on only when the host activity's page is a CarryVideoRecordPage in
        // manage mode.
        setStoreVisitMode(page != null && page.manageMode)
        recordManager = RecordListManager(
            scope = scope,
            records = records,
            onChanged = {
                binding.recycler.adapter?.notifyDataSetChanged()
                updateVisibility()
            },
            fetchStatus = StoreVisitRecordLoader(this)::run,
        )
        // Runs last, after recordManager exists, because loads call syncPollJob through it.
        loadFirstPageWithPending()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        recordManager?.let {
            it.pollJob?.cancel()
            it.pollJob = null
        }
        // The poll job is cancelled first. Cancelling the scope then stops any page fetch, status
        // check or delete still running.
        scope.cancel()
        super.onDestroy(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Restarts the polling that onStop cancelled.
        recordManager?.syncPollJob()
    }

    override fun onStop(owner: LifecycleOwner) {
        recordManager?.let {
            it.pollJob?.cancel()
            it.pollJob = null
        }
        super.onStop(owner)
    }

    suspend fun fetchPage(cursor: Long): Pair<List<CarryVideoRecordBean>, Boolean>? {
        if (!isStoreVisit()) {
            // A null response yields null, so callers keep the current list. Store-visit entries
            // are converted with PayHelper.toCarryVideoRecord.
            val result = CarryVideoRepository.listVideos(cursor, 20, getCreationType().orEmpty()) ?: return null
            return result.data to result.hasMore
        }
        val result = StoreVisitApi.fetchStoreVisitRecordList(cursor, 20) ?: return null
        return result.data.map { PayHelper.toCarryVideoRecord(it) } to result.hasMore
    }

    fun loadFirstPage() {
        if (records.isEmpty()) {
            loading = true
            updateVisibility()
        }
        scope.launch {
            val page = fetchPage(0L)
            // On a failed fetch the old records and canLoadMore stay as they were. Loading is
            // still cleared and the views are refreshed.
            if (page != null) {
                listVersion++
                records.clear()
                records.addAll(page.first)
                canLoadMore = page.second
            }
            loading = false
            binding.recycler.adapter?.notifyDataSetChanged()
            updateVisibility()
            recordManager?.syncPollJob()
        }
    }

    fun loadMoreIfNeeded() {
        if (loadingMore || !canLoadMore) return
        val layoutManager = binding.recycler.layoutManager as? StaggeredGridLayoutManager ?: return
        val totalCount = layoutManager.itemCount
        if (totalCount <= 0) return
        val lastVisiblePosition = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
        // findLastVisibleItemPositions gives one position per span, and the largest counts. With 2
        // spans and 20 items, a fetch starts once that position reaches 14 (20 − 2·3).
        if (lastVisiblePosition == -1 || lastVisiblePosition < totalCount - layoutManager.spanCount * 3 || loadingMore || !canLoadMore) return
        loadingMore = true
        scope.launch {
            // Read before fetchPage suspends, so a loadFirstPage finishing in between changes
            // listVersion and the result is dropped.
            val version = listVersion
            // The cursor is the id of the last loaded record, or 0 when the list is empty.
            val page = fetchPage(records.lastOrNull()?.id ?: 0L)
            // A page fetched for a list that has since been replaced is dropped.
            if (page != null && version == listVersion) {
                val start = records.size
                records.addAll(page.first)
                canLoadMore = page.second
                // Only the appended range is notified, so existing cells are not rebound.
                binding.recycler.adapter?.notifyItemRangeInserted(start, page.first.size)
            }
            // Cleared even when the fetch failed, so the next downward scroll can retry.
            loadingMore = false
            recordManager?.syncPollJob()
            updateVisibility()
        }
    }

    /**
     * The first load: the first page plus the records the opening intent names
     * (extra_pending_record_ids, see loadPendingRecords) when they are not on it.
     */
    fun loadFirstPageWithPending() {
        if (records.isEmpty()) {
            loading = true
            updateVisibility()
        }
        // The work runs in loadPendingRecords inside scope, so it is cancelled with the page.
        scope.launch { loadPendingRecords() }
    }

    /** Loads the list again from the first page. */
    fun reload() = loadFirstPage()

    suspend fun deleteSelected(): Boolean {
        // Takes a snapshot of the selection. An empty selection counts as success without any
        // request.
        val ids = selectedIds.toList()
        if (ids.isEmpty()) return true
        // With reportAdjust false, a 9318 answer for pending records does not stop the delete.
        val success = deleteRecords(false, ids)
        if (success) {
            selectedIds.clear()
            loadFirstPage()
        }
        return success
    }

    suspend fun deleteRecords(reportAdjust: Boolean, ids: List<Long>): Boolean {
        // Only loaded records can be found as pending, and the status match ignores case.
        val pendingIds = records.filter { it.id in ids && it.status.equals("PENDING", ignoreCase = true) }.map { it.id }
        if (pendingIds.isNotEmpty()) {
            val code = if (isStoreVisit()) StoreVisitApi.submitIdsForCode(pendingIds) else CarryVideoRepository.deleteAllVideos(pendingIds)
            // 9318: generation has already started and can no longer be cancelled
            if (code == 9318 && reportAdjust) {
                ToastUtil.showPriorityMessage("视频生成已启动，取消失败")
                return false
            }
        }
        // Every id, pending or not, goes to this final call, and its result is the method's
        // result.
        val success = if (isStoreVisit()) StoreVisitApi.isIdsSuspended(ids) else CarryVideoRepository.deleteTalents(ids)
        if (!success) ToastUtil.showPriorityMessage("删除失败，请重试")
        return success
    }

    /**
     * Deletes the records [ids] (pending ones are cancelled first, see deleteRecords) while marking
     * the page busy; a success reloads the list from the first page and then runs [onFinish].
     */
    suspend fun deleteAndReload(ids: List<Long>, onFinish: () -> Unit) {
        // The finally block resets the flag even if the delete throws or the coroutine is
        // cancelled.
        isBusy = true
        var deleted = false
        try {
            deleted = deleteRecords(true, ids)
            if (deleted) {
                selectedIds.removeAll(ids.toSet())
                // loadFirstPage only launches the fetch, so onFinish may run before the new first
                // page arrives.
                loadFirstPage()
            }
        } finally {
            isBusy = false
        }
        // Runs only on success, after isBusy is already cleared.
        if (deleted) onFinish()
    }

    fun getCreationType(): String? = (fragment as CarryVideoRecordListFragment).arguments?.getString("arg_creation_type")
    /**
     * Missing arguments count as not store-visit.
     */
    fun isStoreVisit(): Boolean = (fragment as CarryVideoRecordListFragment).arguments?.getBoolean("arg_store_visit") == true
    /**
     * Store-visit mode overrides the creation type. Otherwise the type from the arguments,
     * possibly null, is parsed.
     */
    fun getSourceType(): CarryChannel = if (isStoreVisit()) CarryChannel.STORE_VISIT else CarryChannel.helper.parseSourceType(getCreationType())

    fun updateVisibility() {
        // Exactly one view shows: the loading view while loading, the empty view when loaded with
        // no records, otherwise the grid.
        binding.layoutLoading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.layoutEmpty.visibility = if (!loading && records.isEmpty()) View.VISIBLE else View.GONE
        binding.recycler.visibility = if (!loading && records.isNotEmpty()) View.VISIBLE else View.GONE
        (fragment as CarryVideoRecordListFragment).refreshData()
    }

    fun updateItemWidth(spanCount: Int) {
        val density = fragment.resources.displayMetrics.density
        // The window width loses 9 dp on each side, is split into spans, and each cell loses 6 dp
        // per side. For example, 1080 px at density 3 with 2 spans gives (1080 − 54) / 2 − 36 =
        // 477.
        itemWidth = (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(fragment.requireActivity()).bounds.width() - (9 * density).toInt() * 2) / spanCount - (6 * density).toInt() * 2
    }

    fun calculateSpanCount(): Int {
        val widthDp = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(fragment.requireActivity()).bounds.width() / fragment.resources.displayMetrics.density
        // Width is converted to dp. For example, 1080 px at density 3 is 360 dp, giving 2 spans.
        // 600–700 dp gives 3, and anything wider gives 4.
        return if (widthDp < 600f) 2 else if (widthDp <= 700f) 3 else 4
    }

    fun markPending(item: CarryVideoRecordBean) {
        val previous = item.status
        // The status is shown as pending before the request completes. The previous value is kept
        // in case it has to be restored.
        item.status = "PENDING"
        binding.recycler.adapter?.notifyDataSetChanged()
        scope.launch {
            val result = CarryVideoRepository.fetchVideo(item.id)
            // A null result restores the old status.
            if (result == null) {
                item.status = previous
                binding.recycler.adapter?.notifyDataSetChanged()
            }
            // Polling is resynced in both cases, so the manager sees the changed status.
            recordManager?.syncPollJob()
        }
    }

    fun isPortrait(item: CarryVideoRecordBean): Boolean {
        val (width, height) = parseAspectRatio(item.aspectRatio)
        // True when width·9 ≥ height·16. For "16:9", 144 ≥ 144 gives true. For "9:16", 81 ≥ 256
        // gives false. The 4:3 fallback gives 36 ≥ 48, which is false.
        return width.toBigDecimal().times(9.toBigDecimal()) >= height.toBigDecimal().times(16.toBigDecimal())
    }

    // Parses "w:h"; falls back to 4:3 when the value is missing or invalid
    fun parseAspectRatio(value: String?): Pair<Float, Float> {
        val parts = value?.split(":")
        // Needs exactly two positive numbers. "16:9:1", "0:9" and "a:b" all fall back.
        if (parts?.size == 2) {
            val width = parts[0].trim().toFloatOrNull()
            val height = parts[1].trim().toFloatOrNull()
            if (width != null && height != null && width > 0f && height > 0f) return width to height
        }
        return 4f to 3f
    }

    fun removeRecord(id: Long) {
        // Ids of zero or below, and ids not in the list, are ignored.
        if (id <= 0L) return
        val position = records.indexOfFirst { it.id == id }
        if (position < 0) return
        records.removeAt(position)
        selectedIds.remove(id)
        (fragment as CarryVideoRecordListFragment).refreshData()
        binding.recycler.adapter?.notifyItemRemoved(position)
        // Items after the removed one shift up. Removing position 2 of 6 leaves 5 items and
        // rebinds positions 2–4.
        if (position < records.size) binding.recycler.adapter?.notifyItemRangeChanged(position, records.size - position)
        // An emptied list is reloaded, so the first page either fills it or the empty view shows.
        if (records.isEmpty()) loadFirstPage()
    }

    @JvmName("setStoreVisitModeFn")
    fun setStoreVisitMode(enabled: Boolean) {
        // An unchanged value does nothing. Because storeVisitMode starts false, a false call from
        // onCreate2 is a no-op.
        if (storeVisitMode == enabled) return
        storeVisitMode = enabled
        // Switching modes drops the selection, and the grid and fragment are refreshed.
        selectedIds.clear()
        binding.recycler.adapter?.notifyDataSetChanged()
        (fragment as CarryVideoRecordListFragment).refreshData()
    }
}
