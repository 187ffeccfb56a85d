/*
 * Reports true when the local conversation DAO finds a conversation with conversationId, otherwise
 * false.
 */
package unnamed

/**
 * 检查对话是否存在
 *
 */
class ConversationExistsCheck(private val conversationId: String) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        val conversation = ClawLocalStore.conversationDao().findConversation(conversationId)
        return conversation != null
    }

}
