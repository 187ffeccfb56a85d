package unnamed

/**
 * Groups the session, message and request ids of a stream's session event; an artifact event
 * whose round defaults to 0 when omitted.
 */
data class Session(
    val eventId: Long,
    val sessionId: String,
    val messageId: String,
    val requestId: String,
    val round: Int = 0
): ArtifactEvent
