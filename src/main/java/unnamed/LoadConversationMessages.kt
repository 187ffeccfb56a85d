/*
 * Reads every stored message of one conversation from the local database and maps each one to a
 * LoadLargeMessage.
 */
package unnamed

class LoadConversationMessages(
    private val conversationId: String,
) {
    suspend fun run(): List<LoadLargeMessage> {
        // A seq of zero or less becomes null, and streaming is true only when the stored value
        // equals 1.
        return ClawLocalStore.messageDao()
            .loadAll(conversationId = conversationId)
            .map { entity ->
                LoadLargeMessage(
                    seq = entity.seq?.takeIf { seq -> seq > 0L },
                    createdAt = entity.createdAt,
                    senderType = entity.senderType,
                    taskStatus = entity.taskStatus,
                    streaming = entity.streaming == 1,
                    messageId = entity.messageId,
                    localId = entity.localId,
                )
            }
    }
}
