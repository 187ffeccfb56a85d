/*
 * Chat event that carries the attachments list for one message in one conversation. Equality, hash
 * and text form are written out by hand over the same three properties, and the text form uses the
 * name "Attachments".
 */
package unnamed

data class AttachmentsEvent(
    val conversationId: String,
    val messageId: String,
    val attachments: List<*>,
) : ChatEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentsEvent) return false

        if (conversationId != other.conversationId) return false
        if (messageId != other.messageId) return false
        if (attachments != other.attachments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        result = 31 * result + messageId.hashCode()
        // List equality and hashing depend on element order, so the same attachments in a
        // different order make unequal events.
        result = 31 * result + attachments.hashCode()
        return result
    }

    override fun toString(): String {
        return "Attachments(conversationId=$conversationId, messageId=$messageId, attachments=$attachments)"
    }
}
