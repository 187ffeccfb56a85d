/*
 * Writes one chat message into the local store through a fixed sequence of suspend calls: the
 * conversation row, the message, its attachments, the seq range, the preview, a Room-executed
 * conversation update, the owner flag, and finally stale-conversation removal. sortKey serves as
 * both timestamps and as the removal id.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

class ChatMessageSyncJob(
    private val conversationId: String,
    private val tempId: Long,
    private val message: ClawChatMessageBean,
    private val sortKey: Long,
    private val isOwner: Boolean,
) {
    suspend fun run() {
        ClawLocalStore.insertConversation(
            conversationId = conversationId,
            welcomeText = message.body,
            createTime = sortKey,
            updateTime = sortKey,
            tempId = tempId
        )

        ClawLocalStore.upsertMessageDefaults(
            message = message,
            chatSortId = sortKey,
            tempId = tempId
        )

        // A message with a null id passes an empty string as the attachments' message id.
        ClawLocalStore.saveAttachments(
            conversationId = conversationId,
            messageId = message.id.orEmpty(),
            attachments = message.attachments
        )

        ClawLocalStore.updateSeqRange(
            conversationId = conversationId,
            seq = message.seq
        )

        ClawLocalStore.conversationDao().updatePreview(
            id = conversationId,
            text = ClawConversationEntity.truncate(message.body)
        )

        // Conversation update run directly through the DAO's Room database
        val dao = ClawLocalStore.conversationDao()
        // Runs ConversationDaoCallable on the DAO's own database with the in-transaction flag set
        // to true.
        CoroutinesRoom.execute(dao.database, true, ConversationDaoCallable(1, 1, conversationId, dao))

        // Owner conversations get flag 1, and all others get flag 0.
        ClawLocalStore.conversationDao().updateFlag(
            id = conversationId,
            flag = if (isOwner) 1 else 0
        )

        // Called last, after every write above, with sortKey passed as the id.
        ClawLocalStore.removeStaleConversation(
            id = sortKey,
            conversationId = conversationId
        )
    }
}
