package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** 把收到的 collector 交给 handler 处理的协程任务。 */
class EventHandlerJob(
    private val handler: ProducerFlow,
) {
    suspend fun run(event: FlowCollector) {
        // Suspends until the handler finishes producing into the given collector.
        handler.produceTo(event)
    }
}
