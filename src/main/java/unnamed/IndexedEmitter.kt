/*
 * Sends each emitted value, paired with this emitter's index, to a shared channel, then yields.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield
import kotlin.collections.IndexedValue

class IndexedEmitter(
    val collector: EventChannelImpl,
    val index: Int,
) : FlowCollector {

    override suspend fun emit(value: Any?) {
        collector.send(IndexedValue(index, value))
        yield()
    }
}
