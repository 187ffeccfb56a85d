/*
 * Collects app event-bus events, handing each one to a FlowDispatcher built for the repository.
 */
package unnamed

class CollectFlowLambda4(
    private val repository: ClawRefreshRepository
) {

    suspend fun run() {
        AppEventBus.events.flow.collect(
            FlowDispatcher(8, repository)
        )
    }

}
