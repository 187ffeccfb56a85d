package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each event of one chat stream to its ChatSession. Once the session is ready (its reply is
 * finished) only "session" events still reach it; everything else is dropped.
 */
class StreamEventHandler2(
    val handler: ChatSession,
    val params: Map<String, Any?>,
) : FlowCollector<StreamEvent> {

    override suspend fun emit(value: StreamEvent) {
        val event = value
        // Open events are forwarded only while the handler is not ready; nothing else runs for
        // them.
        if (event is OpenEvent3) {
            if (!handler.isReady) {
                handler.onSseEvent(event)
            }
            return
        }
        if (event is SseMessage) {
            val b = event.data
            // "session" events are handled even when the handler is ready; the other types do
            // nothing once it is ready, and unknown types are dropped.
            when (b.event) {
                "artifact" -> if (!handler.isReady && b.artifactType == "image_generation_prompt" &&
                    b.artifactBean.hasIntent
                ) {
                    handler.homeModel.eventChannel.emit((params["content"] as? String).orEmpty())
                }

                "reference", "text", "thinking" ->
                    if (!handler.isReady) handler.handleStreamChunk(b)

                // The reply is finished and the send's success is reported.
                "done", "model_complete" ->
                    if (!handler.isReady) {
                        val owner = handler.homeModel.sessionCoordinator
                        ModelCompleteHandler(handler, b, owner, null, owner.reportParams).invoke()
                    }

                // The reply fails and the failure is reported.
                "model_error" -> if (!handler.isReady) {
                    val owner = handler.homeModel.sessionCoordinator
                    @Suppress("UNCHECKED_CAST")
                    `-chatStreamErrorHandler`(handler, b, params as Map<String, Any>, owner, null, owner.reportParams)
                }

                "session" -> handler.handleSessionEvent(b)
                else -> Unit
            }
            return
        }
        if (event !is FailureResult3) {
            // A closed stream finishes the reply with a null chunk unless the handler is already
            // ready.
            if (event is ClosedEvent3 && !handler.isReady) {
                handler.handleStreamFinish(null)
            }
            return
        }
        if (handler.isReady) {
            return
        }
        // 错误码 9127 先尝试同步待处理对话框，未处理时再按请求错误处理
        if (event.errCode != 9127 || !handler.syncPendingDialog(event)) {
            handler.handleRequestError(event)
        }
    }
}
