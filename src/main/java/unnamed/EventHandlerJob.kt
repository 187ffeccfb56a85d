package unnamed

/** 把收到的 collector 交给 handler 处理的协程任务。 */
class EventHandlerJob(
    private val handler: ProducerFlow,
) {
    suspend fun run(event: FlowCollector2) {
        // Suspends until the handler finishes producing into the given collector.
        handler.produceTo(event)
    }
}
