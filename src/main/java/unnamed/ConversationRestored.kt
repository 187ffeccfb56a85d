/*
 * Action that carries a restored conversation's sessionId, which alone decides its equality.
 */
package unnamed

internal data class ConversationRestored(val sessionId: String) : ActionSink()
