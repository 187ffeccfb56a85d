/*
 * Event naming which conversation to open; two instances are equal exactly when their
 * conversationId strings match.
 */
package unnamed

class OpenConversation(val conversationId: String) : ConversationEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenConversation) return false

        if (conversationId != other.conversationId) return false

        return true
    }

    /**
     * Hashes only conversationId, consistent with equals.
     */
    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

    override fun toString(): String {
        return "OpenConversation(conversationId=$conversationId)"
    }
}
