/*
 * Sets the reply target of a stored message only when it exists, belongs to the given conversation
 * and was sent by an agent (case-insensitive).
 */
package unnamed

class ReplyPatchAction(
        private val messageId: String,
        private val conversationId: String,
        private val replyToMessageId: String) {

    suspend fun run() {
        val entity = ClawLocalStore.instance.messageDao().findById(messageId) ?: return
        if (entity.conversationId != conversationId) return
        if (!"agent".equals(entity.senderType, ignoreCase = true)) return
        // An unchanged value skips the database write.
        if (entity.replyToMessageId == replyToMessageId) return
        entity.replyToMessageId = replyToMessageId
        ClawLocalStore.instance.messageDao().update(entity)
    }
}
