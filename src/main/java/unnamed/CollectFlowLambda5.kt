package unnamed

import kotlinx.coroutines.CoroutineScope

class CollectFlowLambda5(
    private val owner: SessionEventHost
) : suspend (CoroutineScope) -> Unit {
    /**
     * invoke stays suspended while collection runs, so it does not return early.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects the shared event stream for as long as the scope lives
        SessionRepository.events.collect(SessionEventCollector(owner, 1))
    }
}
