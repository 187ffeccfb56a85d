/*
 * Pages a user's asset list through UserAssetPagingLoader and exposes it as uiStateFlow. load
 * either resets state (REFRESH) or appends, loadPage fetches from cursor, and publishItems pushes
 * either the empty-state singleton or a ContentPayload snapshot. A collector on
 * GlobalState.assetItemsFlow swaps matching AssetItemWrapper rows in place, so edits made
 * elsewhere show here. requestId keeps stale pages out, and hasLoaded lets reportResult send its
 * analytics once per refresh.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AssetListViewModel : ViewModel() {
    var assetCategory: AssetType = AssetType.IMAGE
    var templateType: String? = null
    val items = arrayListOf<ListItem2>()
    var cursor: Long = 0L
    var hasMore = true
    var hasLoaded = false
    var requestId: Int = 0
    var loadJob: Job? = null
    /** The mode of the latest load: the list page tells a refreshed first page from an appended one. */
    var loadMode: LoadMode = LoadMode.REFRESH
    val uiState = MutableStateFlow<Any>(NoneOption.INSTANCE)
    val uiStateFlow = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each listed wrapper whose assetId appears in the update is replaced by a fresh
            // wrapper of the updated item. Rows absent from the update are left untouched.
            GlobalState.assetItemsFlow.collectLatest { updatedItems ->
                items.mapNotNull { listItem ->
                    if (listItem is AssetItemWrapper) {
                        updatedItems.firstOrNull { it.assetId == listItem.dto.assetId }
                    } else {
                        null
                    }
                }.forEach { assetItem ->
                    items.indexOfFirst { (it as? AssetItemWrapper)?.dto?.assetId == assetItem.assetId }
                        .takeIf { it >= 0 && it < items.size }
                        ?.also { index ->
                            items[index] = AssetItemWrapper(assetItem)
                        }
                }
                // Republishes without reporting, so an outside update never counts as the list's
                // load result.
                publishItems(false)
            }
        }
        // Assets deleted anywhere (the asset page, an image's detail) leave this list as well.
        viewModelScope.launch { collectFlow() }
    }

    fun publishItems(withReport: Boolean) {
        // Only AssetItemWrapper rows are counted; other ListItem2 rows are shown but not reported.
        val assetCount = items.count { it is AssetItemWrapper }
        if (items.isEmpty()) {
            uiState.value = DefaultSingleton.instance
            if (withReport) reportResult(this, "empty", 0)
        } else {
            // toList hands out a snapshot, so later mutation of items does not change a state
            // already emitted.
            uiState.value = ContentPayload(items = items.toList())
            if (withReport) reportResult(this, "success", assetCount)
        }
    }

    fun load(mode: LoadMode) {
        loadMode = mode
        if (mode == LoadMode.REFRESH) {
            // An append does not cancel the running job, but the requestId bump below still makes
            // that older job drop its page when it returns.
            loadJob?.cancel()
        }
        // Example: a refresh takes id 1, then an append takes id 2 before page 1 arrives; 1 != 2,
        // so page 1 is discarded.
        val currentRequestId = ++requestId
        if (mode == LoadMode.REFRESH) {
            cursor = 0L
            hasMore = true
            items.clear()
            hasLoaded = false
            // Clearing hasLoaded lets the next result report again.
            uiState.value = NoneOption.INSTANCE
        }
        loadJob = viewModelScope.launch {
            loadPage(mode, currentRequestId)
        }
    }

    /**
     * Loads one page from [cursor] and appends it. A load that a newer one replaced is dropped; a
     * failure shows the failed state when nothing is listed yet.
     */
    suspend fun loadPage(mode: LoadMode, currentRequestId: Int) {
        val page = UserAssetPagingLoader(cursor, assetCategory, templateType).load()
        // A newer load has taken over, so this page must not touch cursor or items.
        if (currentRequestId != requestId) return
        if (page == null) {
            // A failed append keeps the rows already shown; the failed state appears only on an
            // empty list.
            if (items.isEmpty()) uiState.value = EmptyResult
            reportResult(this, "fail", 0, "request_failed")
            return
        }
        // The next loadPage resumes from nextStart.
        cursor = page.nextStart
        hasMore = page.hasNext
        // Page entries that are not ListItem2 are dropped.
        items.addAll(page.items.filterIsInstance<ListItem2>())
        publishItems(true)
    }

    companion object {
        fun reportResult(
            viewModel: AssetListViewModel,
            result: String,
            assetCount: Int = 0,
            failReason: String = ""
        ) {
            // After the first report of a load cycle, later pages and failures send nothing until
            // a REFRESH resets hasLoaded.
            if (viewModel.hasLoaded) return
            viewModel.hasLoaded = true

            val assetType = when (viewModel.assetCategory) {
                AssetType.IMAGE -> "all"
                AssetType.AI_IMAGE -> "ai_image"
                AssetType.AI_VIDEO -> "ai_video"
                // Commercial videos split on templateType: "HOT_REPLICA" reports as viral_remake,
                // anything else, null included, as commerce_video.
                AssetType.COMMERCE_VIDEO -> if (viewModel.templateType == "HOT_REPLICA") {
                    "viral_remake"
                } else {
                    "commerce_video"
                }
                AssetType.STORE_VISIT -> "store_visit"
                // The other tabs report their request type.
                else -> viewModel.assetCategory.value
            }

            Analytics.trackEvent(
                "asset_module_show", mapOf(
                    "asset_type" to assetType,
                    "asset_count" to assetCount.toString(),
                )
            )

            Analytics.trackEvent(
                "asset_load_result",
                buildMap {
                    put("asset_type", assetType)
                    put("result", result)
                    // fail_reason is added only for a failure with a non-blank reason.
                    if (result == "fail" && failReason.isNotBlank()) {
                        put("fail_reason", failReason)
                    }
                }
            )
        }
    }
}
