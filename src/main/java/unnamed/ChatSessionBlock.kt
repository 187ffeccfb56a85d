/*
 * Suspend block that requests related searches from the state's page title and history; the scope
 * goes unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ChatSessionBlock(
    private val repository: ModelSession,
    private val state: ChatMessage2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.requestRelatedSearch(state.pageTitle, state.history)
    }
}
