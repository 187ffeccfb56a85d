package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Expands a session: uses the cached rounds when they are synced, otherwise shows loading and starts a sync.
 */
suspend fun HistoryFragment.loadPage(
    businessSessionId: String,
    position: Int,
    modelHistoryAdapter: ModelHistoryAdapter
) {
    val currentUid = UserDbManager.currentUid()
    val cached = SessionListLoader.isSynced(businessSessionId, currentUid)
    var cachedRounds: MutableList<IMessageItemData>? =
        if (cached) SessionListLoader.fetchSessionsByBusiness(businessSessionId).toMutableList() else null
    // If the view was destroyed while the cached rounds were fetched, nothing is expanded or
    // marked.
    if (_binding == null) return
    loadingSessionIds.add(businessSessionId)
    val sessionItem = findSession(position, businessSessionId) ?: return
    sessionItem.isExpand = true
    val statusMap = sessionStatusMap
    if (cached && cachedRounds != null) {
        sessionItem.rounds = cachedRounds
        sessionItem.roundsLoadState = LoadState4.SUCCESS
        statusMap[businessSessionId] = LoadState4.SUCCESS
        val flatIndex = indexOfSession(position, businessSessionId)
        (modelHistoryAdapter.items[flatIndex] as HistoryUiSession).isExpand = true
        // Child rows are announced only when flatIndex has a header entry and children exist.
        // childCount is set before the notify so the adapter's counts match the inserted range.
        if (flatIndex < modelHistoryAdapter.headers.size) {
            val childGroupStart = modelHistoryAdapter.getGroupPosition(flatIndex)
            val header = modelHistoryAdapter.headers[flatIndex]
            // A group with a header row gets its children after it, e.g. group at 4 inserts from
            // 5.
            val childInsertStart = if (header.hasHeader) childGroupStart + 1 else childGroupStart
            val childCount = modelHistoryAdapter.getChildCount(flatIndex)
            if (childCount > 0) {
                header.childCount = childCount
                modelHistoryAdapter.notifyItemRangeInserted(childInsertStart, childCount)
            }
        }
        modelHistoryAdapter.refreshHeaders()
        val headerPos = modelHistoryAdapter.getHeaderPosition(flatIndex)
        if (headerPos >= 0) modelHistoryAdapter.notifyItemChanged(headerPos)
        scrollToItem(this, flatIndex)
    } else {
        sessionItem.rounds = mutableListOf()
        sessionItem.roundsLoadState = LoadState4.LOADING
        statusMap[businessSessionId] = LoadState4.LOADING
        modelHistoryAdapter.showLoading()
        val scrollTarget = indexOfSession(position, businessSessionId)
        scrollToItem(this, scrollTarget)
        // The sync runs in the lifecycle owner's scope, so it is cancelled when that owner is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            TaskSyncCoroutine(this, businessSessionId, this@loadPage)
        }
    }
}
