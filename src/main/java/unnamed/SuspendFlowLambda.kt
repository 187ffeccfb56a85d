/*
 * Assembles a chain of flow wrappers, each built from the one before it. limit feeds the source,
 * block and scope feed the per-item stage, and onRetry feeds a retry stage. collectIn suspends
 * while the outermost wrapper is collected into collector.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SuspendFlowLambda<T>(
    private val limit: Int,
    private val block: (T) -> Unit,
    private val onRetry: () -> Unit,
    private val collector: (T) -> Unit
) {
    suspend fun collectIn(scope: CoroutineScope) {
        val emitter=EmitScope(limit, null)
        val source=BoundedEmitFlow(emitter)
        val eachAction=UiScopedFlow(block, scope, null)
        val controlled=FlowControlFlow(eachAction, source )
        val retryAction=RetryOnFirstEmitFlow(null, onRetry)
        val mapped=MapFlow(controlled,  retryAction)
        val fallbackAction=RetryOnFirstEmitFlow(0, null)
        val guarded=CatchingFlow(mapped, fallbackAction)
        val terminal=SafeTerminalCollector<T>(0,collector)
        guarded.collect(terminal)
    }
}
