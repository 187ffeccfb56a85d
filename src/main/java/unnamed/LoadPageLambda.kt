/*
 * Picks one of three HistoryFragment deletions from its arguments: deleteSelectedSessions,
 * deleteMessage when limit is not -1, or deleteSession otherwise.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LoadPageLambda(private val kind: Int, private val limit: Int, private val repository: HistoryFragment, private val keyword: String?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Branch order matters: a null keyword with kind -1 deletes the selected sessions even
        // when limit is set.
        when {
            keyword == null && kind == -1 -> HistoryFragment.deleteSelectedSessions(repository)
            limit != -1 -> {
                HistoryFragment.deleteMessage(kind, limit, repository, keyword)
            }
            else -> HistoryFragment.deleteSession(repository, keyword, kind)
        }

    }

}
