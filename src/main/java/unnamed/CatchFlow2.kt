/*
 * Collects the upstream flow; a failure is passed with the action to a FailureWrapper and then
 * rethrown unchanged, and a clean finish runs the action on a SafeCollector2.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class CatchFlow2(
    private val upstream: FlowCollectBlock,
    private val action: ReportErrorLambda,
) : Flow2 {
    override suspend fun collect(collector: FlowCollector) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            val wrapped = FailureWrapper(e)
            wrapped.catchSuspend(action, e)
            throw e
        }
        // Normal completion: run the action with a null cause on a safe collector
        val safeCollector = SafeCollector2(collector, coroutineContext)
        try {
            action(safeCollector, null)
        } finally {
            // Runs in finally, so the collector is released even if the action throws.
            safeCollector.releaseIntercepted()
        }
    }
}
