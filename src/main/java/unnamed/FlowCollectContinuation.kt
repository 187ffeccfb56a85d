/*
 * Collects the given flow to completion with a collector that does nothing.
 */
package unnamed

class FlowCollectContinuation(private val flow: CollectableFlow) {
    suspend fun run() {
        flow.collect(NoopCollector)
    }
}
