/*
 * Wraps a conversation ID string as a timer execution target.
 */
package unnamed

data class ConversationId(
    val conversationId: String
) : TimerExecuteTarget {
    override fun toString(): String = "Conversation(conversationId=$conversationId)"
}
