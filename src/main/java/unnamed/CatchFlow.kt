package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive

class CatchFlow(
    private val upstream: Flow<Any?>,
    private val action: suspend (FlowCollector<Any?>, Throwable) -> Unit
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The action runs only when collecting upstream ended with an error. A failure thrown by
        // the collector downstream, and the cancellation of the collecting coroutine, are rethrown.
        var fromDownstream: Throwable? = null
        val error = try {
            upstream.collect { value ->
                try { collector.emit(value) } catch (e: Throwable) { fromDownstream = e; throw e }
            }
            null
        } catch (e: Throwable) { e }
        if (error != null) {
            if (error === fromDownstream || (error is CancellationException && !currentCoroutineContext().isActive)) throw error
            action(collector, error)
        }
    }
}
