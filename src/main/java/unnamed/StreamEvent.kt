package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * What a chat stream hands its collector: OpenEvent3 when a resumed stream opens, SseMessage for
 * each parsed event, ClosedEvent3 when the server closes it and FailureResult3 on an error.
 */
sealed class StreamEvent

/** The cold flow of one chat stream request (ChatStreamClient.chatStream). */
typealias PptCreateRequest = Flow<StreamEvent>

/** Raw callbacks of one event source as SseEventListener queues them: OpenEvent, SseEvent, ClosedEvent, Failure3. */
sealed interface SseEvent2

/** How one connection of a chat stream ended (ChatStreamClient.streamChat). */
sealed interface ResponseResult

/** The stream delivered its "done" event. */
object StreamEnded : ResponseResult {
    override fun toString(): String = "StreamEnded"
}
