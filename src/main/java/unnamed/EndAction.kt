/*
 * Event carrying the session, message and request ids, rendered by toString as SessionBound(...).
 */
package unnamed

internal data class EndAction(
    val sessionId: String,
    val messageId: String,
    val requestId: String,
) : ActionSink() {
    override fun toString(): String =
        "SessionBound(sessionId=$sessionId, messageId=$messageId, requestId=$requestId)"
}
