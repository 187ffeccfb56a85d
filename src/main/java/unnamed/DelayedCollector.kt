package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 每次 emit 前先 delay(30ms)，再交给 action 处理（action 为空时忽略）。
 */
class DelayedCollector(private val action: (suspend (StreamEvent) -> Unit)?) : FlowCollector<StreamEvent> {
    override suspend fun emit(value: StreamEvent) {
        // The 30 ms delay applies to every value, even when action is null.
        Coroutines.delay(30L)
        action?.invoke(value)
    }
}
