/*
 * Deletes the sessions of the given history items and, only if the repository reports success,
 * empties the shown history and resets paging so no further pages load.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ClearSelectionLambda(
    val items: List<SolveHistoryItem>,
    val viewModel: SolveHistoryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sessionIds = items.map { it.sessionId }
        if (SolveSyncRepository.deleteSessions(sessionIds)) {
            viewModel.historyState.set(emptyList())
            viewModel.pageCursor = "0"
            viewModel.hasMore = false
        }
    }
}
