/*
 * Forwards values from source but drops any value equal to the one forwarded just before it. The
 * first value always passes because lastValue starts at the NULL sentinel, and transform is the
 * identity, so the raw values are compared.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DistinctFlow constructor(
    private val source: CollectableFlow
) : CollectableFlow {
    private val transform: (Any?) -> Any? = IdentityFunction.IDENTITY
    private val equalityCheck: (Any?, Any?) -> Boolean = { a, b -> a == b }

    override suspend fun collect(collector: FlowCollector) {
        var lastValue: Any? = SentinelValues.NULL
        source.collect(object : FlowCollector {
            override suspend fun emit(value: Any?) {
                val newValue = transform(value)
                if (lastValue === SentinelValues.NULL || !equalityCheck(lastValue, newValue)) {
                    lastValue = newValue
                    collector.emit(value)
                }
            }
        })
    }
}
