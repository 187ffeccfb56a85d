/*
 * Combines the flows into one array of each flow's newest value. One collector job per slot is
 * launched into the scope, and all of them share a notify channel and a counter. This method then
 * applies each batch of values already waiting in the channel. Once every slot has received a
 * value, it calls the callback after every batch. It returns when a receive from the channel
 * fails.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class AwaitAllSuspendLambda(
    val flows: Array<CollectableFlow>,
    val resultsProvider: () -> Array<Any?>?,
    val callback: suspend (FlowCollector, Array<Any?>) -> Unit,
    val callbackReceiver: FlowCollector
) {

    /**
     * 并发收集所有流, 每个槽都至少收到一个值后, 每批更新都以最新值数组调用 callback
     */
    suspend fun invoke(scope: CoroutineScope) {
        val size = flows.size
        if (size == 0) {
            return
        }

        // 槽预填哨兵, 用于识别尚未收到值的槽
        val results = arrayOfNulls<Any?>(size)
        results.fill(SentinelValues.UNINITIALIZED)
        val notifyChannel = ReportUtils.createChannel(size, null, 6)
        // Counts the slots still holding the sentinel. Callbacks start only once it reaches zero.
        var absentCount = size
        val remaining = AtomicInteger(size)
        for (slot in 0 until size) {
            CoroutineLauncher.launch(
                scope,
                null,
                null,
                SlotCollectJob(flows, slot, remaining, notifyChannel, null),
                3
            )
        }

        // 每轮的批次号, 同一槽在一轮内再次到达时结束本轮
        val lastEpochs = ByteArray(size)
        // Starts at 0 and is incremented before the first batch, so batch 1 never matches the
        // zero-filled lastEpochs.
        var epoch: Byte = 0
        while (true) {
            epoch++
            var received = notifyChannel.receiveCatching().holder
            if (received is ReceiveFailure) {
                received = null
            }
            // A failed receive, such as on a closed channel, ends the method.
            var element = received as IndexedValue<*>? ?: return
            while (true) {
                val elementIndex = element.index
                val previous = results[elementIndex]
                results[elementIndex] = element.value
                if (previous === SentinelValues.UNINITIALIZED) {
                    absentCount--
                }
                // The repeated value is already stored, so the batch only ends here. Queued slots
                // 0, 1, 0 give one callback holding the second slot-0 value.
                if (lastEpochs[elementIndex] == epoch) {
                    break
                }
                lastEpochs[elementIndex] = epoch
                // Takes only values already queued, without suspending. An empty channel ends the
                // batch.
                var next = notifyChannel.tryReceive().holder
                if (next is ReceiveFailure) {
                    next = null
                }
                element = next as IndexedValue<*>? ?: break
            }

            if (absentCount == 0) {
                val factoryValue = resultsProvider()
                // With no provider, the callback gets the live results array, which later batches
                // overwrite.
                if (factoryValue == null) {
                    callback(callbackReceiver, results)
                } else {
                    results.copyInto(factoryValue)
                    callback(callbackReceiver, factoryValue)
                }
            }
        }
    }
}
