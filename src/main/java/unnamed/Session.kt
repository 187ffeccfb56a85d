package unnamed

/**
 * Groups the session, message and request ids into one ContentPart.
 */
internal data class Session(val sessionId: String, val messageId: String, val requestId: String) : ContentPart()
