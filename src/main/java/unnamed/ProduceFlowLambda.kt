/*
 * Collects a ChannelFlowBase by running its collectTo in a producer coroutine that sends into a
 * new Channel, and emits every received element to the collector. coroutineScope keeps the call
 * suspended until the producer and the emitting both finish.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.newCoroutineContext

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun <T> ChannelFlowBase<T>.collectThroughChannel(collector: FlowCollector<T>) = coroutineScope {
    // An optional channel (-3) is produced with the default buffered capacity (-2)
    val produceCapacity = if (capacity == -3) -2 else capacity
    val channel = Channel<T>(produceCapacity, onBufferOverflow)
    val producer = ChannelProducerCoroutine(newCoroutineContext(context), channel)
    // ATOMIC start means the producer cannot be cancelled before its body starts running.
    producer.start(CoroutineStart.ATOMIC, producer) { collectTo(this) }
    collector.emitAll(producer)
}
