package unnamed

/** Marks a conversation brought back from the cache: the session whose stream may be resumed. */
data class ResumeToken(val sessionId: String)
