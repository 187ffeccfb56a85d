package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Feeds the AI image tab the inputs posted on [DelayedHost.chatEvents] while the page lives.
 */
class StateCollectTask(private val host: DelayedHost) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DelayedHost.chatEvents.flow.collect(UiStateCollector(host, 2))
    }
}
