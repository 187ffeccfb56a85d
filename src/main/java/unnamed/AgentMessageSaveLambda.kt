/*
 * Saves one agent message to the local store and returns early when the conversation is unknown.
 * It finds the stored message by the requested id, or else the newest agent row from
 * queryLatestAgentMessage. It merges that row with the new status, model, reply target and error
 * flag into a ClawChatMessageBean and upserts it. Then, in this order, it runs
 * ConversationUpdateCallable in a Room transaction, sets the conversation status to 0 and calls
 * removeStaleConversation.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity
import androidx.room.util.createCancellationSignal

class AgentMessageSaveLambda(
    val conversationId: String,
    val requestedMessageId: String?,
    val modelRef: String?,
    val isError: Boolean,
    val replyToId: String?,
    val status: String,
    val startTime: Long,
    val fallbackTime: Long
) : suspend () -> Unit {

    override suspend fun invoke() {
        val store = ClawLocalStore
        val conversationDao = store.conversationDao()
        conversationDao.findById(conversationId) ?: return

        val requestedId = requestedMessageId?.takeIf { it.isNotBlank() }
        
        val messageDao = store.messageDao()
        var existingMessage: ClawMessageEntity? = null
        
        // A blank requested id, or one that matches no row, falls back to queryLatestAgentMessage.
        if (requestedId != null) {
            existingMessage = messageDao.findByMessageId(requestedId)
        }
        if (existingMessage == null) {
            existingMessage = queryLatestAgentMessage(messageDao)
        }

        // 出错时只保留 9629 / 9630 两种错误码
        val effectiveErrorCode = existingMessage?.let {
            var code = it.errorCode
            if (code != null && isError) {
                val trimmed = code.trim()
                // Leading zeros are dropped before matching: " 09629 " trims to "09629" and parses
                // to 9629, which matches. The code that is kept is still the original untrimmed
                // string.
                val normalized = trimmed.toLongOrNull()?.toString() ?: trimmed
                val accountType = when (normalized) {
                    "9629" -> AccountType.PREMIUM
                    "9630" -> AccountType.BALANCE
                    else -> AccountType.NONE
                }
                if (accountType == AccountType.NONE) code = null
            } else {
                // Without the error flag the let yields null, and the elvis below restores the
                // stored errorCode unchanged. With no existing message the result is null in every
                // case.
                code = null
            }
            code
        } ?: if (isError) null else existingMessage?.errorCode

        val effectiveMessageId = requestedId ?: existingMessage?.messageId?.takeIf { it.isNotBlank() }
        val effectiveBody = existingMessage?.body ?: ""
        val effectiveModelRef = modelRef?.takeIf { it.isNotBlank() } ?: existingMessage?.modelRef
        
        // errorMessage is dropped only for an error whose code was discarded; otherwise the stored
        // errMessage is kept.
        val messageBean = ClawChatMessageBean(
            messageId = effectiveMessageId,
            conversationId = conversationId,
            senderType = "agent",
            body = effectiveBody,
            contentType = "text",
            status = status,
            agentMessageStatus = status,
            streaming = false,
            errorCode = effectiveErrorCode,
            errorMessage = if (isError && effectiveErrorCode == null) null else existingMessage?.errMessage,
            modelRef = effectiveModelRef,
            replyToMessageId = replyToId?.takeIf { it.isNotBlank() } ?: existingMessage?.replyToMessageId?.takeIf { it.isNotBlank() }
        )

        // A stored createdAt of 0 or less is replaced by fallbackTime.
        val createdAt = existingMessage?.createdAt?.takeIf { it > 0L } ?: fallbackTime
        // Any status except "failed" counts as recovered, so "FAILED" in any letter case gives
        // false.
        val isRecovered = !status.equals("failed", ignoreCase = true)
        
        store.upsertMessageDefaults(
            message = messageBean,
            receivedAt = startTime,
            createdAt = createdAt,
            isFailed = isError,
            isRecovered = isRecovered
        )

        val updateDao = store.conversationDao()
        // The true argument makes Room run the callable inside a transaction.
        CoroutinesRoom.execute(updateDao.database, true, ConversationUpdateCallable(1, 1, conversationId, updateDao))

        val dao = store.conversationDao()
        dao.updateStatus(conversationId, 0)
        store.removeStaleConversation(fallbackTime, conversationId)
    }

    private suspend fun queryLatestAgentMessage(dao: MessageDao2): ClawMessageEntity? {
        val sql = "SELECT * FROM claw_message WHERE conversation_id = ? AND sender_type = 'agent' AND message_id = '' ORDER BY local_id DESC LIMIT 1"
        val query = RoomSQLiteQuery.acquire(sql, 1).apply {
            bindString(1, conversationId)
        }
        // The signal lets Room cancel the query when the calling coroutine is cancelled. The false
        // argument runs it outside a transaction.
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(dao.database, false, signal, ClawMessageQuery(dao, query, 9)) as ClawMessageEntity?
    }
}
