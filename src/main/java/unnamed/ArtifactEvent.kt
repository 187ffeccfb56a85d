package unnamed

/**
 * One chat stream event as the reply views apply it (ChatStreamMapper2.toChatState): Session,
 * ThinkingEvent, ReferenceItem, TextEvent, ModelCompleteEvent, ModelError, ArtifactRecord,
 * ArtifactCompleteChatState, ArtifactError, ErrorChatState, HeartbeatChatState or DoneChatState.
 */
sealed interface ArtifactEvent

/** The stream's "done" event, or the server closing the stream. */
object DoneChatState : ArtifactEvent {
    override fun toString(): String = "Done"
}

/** A stream-level "error" event or a failed connection; code -1 when there is none. */
data class ErrorChatState(val code: Int, val message: String, val eventId: Long) : ArtifactEvent

/** A keep-alive event; it carries nothing but its id. */
data class HeartbeatChatState(val eventId: Long) : ArtifactEvent
