/*
 * Defines a channel-backed flow whose subclasses emit values in produceImpl. The values go either
 * straight into the caller's collector or into a producer channel. collect takes the direct path
 * only when capacity is -3 and the merged context either equals the caller's context or keeps its
 * interceptor. In every other case, the base class collects through collectTo, which feeds
 * produceImpl a sending collector.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext

abstract class ProducerFlow<T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    @JvmField
    public val source: Flow<T>,
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    public abstract suspend fun produceImpl(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // capacity -3: collect in place when the merged context permits
        if (capacity == -3) {
            val collectContext = coroutineContext
            // When the fold over the flow's context returns false, plain addition builds the
            // context; otherwise mergeContexts combines the two.
            val newContext = if (!context.fold(false, CopyableElementFold)) {
                collectContext + context
            } else {
                mergeContexts(collectContext, context, false)
            }
            // If merging adds nothing new, values are produced directly in the caller's coroutine.
            if (newContext == collectContext) {
                produceImpl(collector)
                return
            }

            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Sending and no-op collectors are used as they are; any other collector is
                // wrapped together with the caller's context.
                val wrapperCollector = if (collector !is SendingCollector<*> && collector !is NopCollector) {
                    UndispatchedContextCollector(collector, coroutineContext)
                } else {
                    collector
                }

                withContextUndispatched(newContext, wrapperCollector, threadContextElements(newContext)) { value ->
                    produceImpl(value)
                }
                return
            }
        }
        super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        produceImpl(SendingCollector(scope))
    }

    override fun toString(): String = "$source -> ${super.toString()}"
}
