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
    val cachedRounds: MutableList<HistoryUiRound>? =
        if (cached) SessionListLoader.fetchDialogCards(currentUid, businessSessionId).toMutableList() else null
    // If the view was destroyed while the cached rounds were fetched, nothing is expanded or
    // marked.
    if (binding == null) return
    loadingSessionIds.add(businessSessionId)
    val sessionItem = findSession(position, businessSessionId) ?: return
    sessionItem.isExpand = true
    val statusMap = sessionStatusMap
    val flatIndex = findSessionPosition(position, businessSessionId)
    if (cached && cachedRounds != null) {
        sessionItem.rounds = cachedRounds
        sessionItem.roundsLoadState = LoadState4.SUCCESS
        statusMap[businessSessionId] = LoadState4.SUCCESS
    } else {
        sessionItem.rounds = mutableListOf()
        sessionItem.roundsLoadState = LoadState4.LOADING
        statusMap[businessSessionId] = LoadState4.LOADING
    }
    // The group's header and its new child rows are laid out again, and the group scrolled to.
    modelHistoryAdapter.notifyDataChanged()
    if (flatIndex in 0 until modelHistoryAdapter.getGroupCount()) {
        scrollToItem(modelHistoryAdapter.getGroupStart(flatIndex))
    }
    if (!cached || cachedRounds == null) {
        // The sync runs in the fragment's scope, so it is cancelled when the fragment goes.
        fragment.lifecycleScope.launch {
            TaskSyncCoroutine(businessSessionId, this@loadPage).invoke(this)
        }
    }
}
