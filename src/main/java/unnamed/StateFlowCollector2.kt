/*
 * Forwards every state emitted by the chat view model to `HomeChatEventCollector` for this
 * fragment.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StateFlowCollector2(
    private val fragment: HomeFragment2
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // `collect` suspends until the calling coroutine is cancelled.
        fragment.chatViewModel.stateFlow.flow.collect(HomeChatEventCollector(fragment))
    }
}
