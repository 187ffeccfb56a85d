package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class CatchFlow(
    private val upstream: Flow<Any?>,
    private val action: suspend (FlowCollector<Any?>, Throwable) -> Unit
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The action runs only when collecting upstream ended with an error.
        val error = try { upstream.collect(collector); null } catch (e: Throwable) { e }
        if (error != null) {
            action(collector, error)
        }
    }
}
