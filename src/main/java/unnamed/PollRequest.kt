package unnamed

/** Asks the chat's poll use case to follow the doc task [pptId] (SSE or polling) until it ends. */
data class PollRequest(val pptId: String, val sse: Boolean = false) : SlidesEffect

/** Hands the doc task of [request] to the PPT task poller, which stores each result and emits its snapshots. */
fun ActionDispatcher.poll(request: PollRequest) = PptTaskPoller.startTracking(request.pptId, request.sse)

/** Stops following the doc task [StopPoll.pptId]. */
suspend fun ActionDispatcher.stopPoll(request: StopPoll) = PptTaskPoller.removeTask(request.pptId)
