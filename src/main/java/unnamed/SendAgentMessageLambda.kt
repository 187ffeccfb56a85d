/*
 * Saves one agent reply to the local chat store, and does nothing if the conversation no longer
 * exists. It upserts the message with its timestamps and replaces the stored parts when
 * attachments arrived. It then clears the unread count and calls the stale-conversation cleanup
 * with the session time.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessageBean

class SendAgentMessageLambda(
    private val createdAt: Long,
    private val sessionTime: Long,
    private val index: Int?,
    private val conversationId: String,
    private val content: String,
    private val messageId: String,
    private val attachment: String,
    private val traceId: String,
    private val replyText: String,
    private val replyImage: String,
    private val replyVideo: String,
    private val attachments: List<ClawSsePart>,
    private val needsBody: Boolean
) {
    suspend fun invoke() {
        val store = ClawLocalStore
        if (store.conversationDao().findConversation(conversationId) == null) return
        // When needsBody is set and content is blank, the body already stored under messageId is
        // reused (empty if there is none), so the stored text carries into the new bean.
        val finalBody = if (needsBody && content.isBlank()) store.messageDao().getMessageById(messageId)?.body.orEmpty() else content
        // Blank reply fields are passed as null rather than as empty strings.
        val incomingText = replyText.ifBlank { null }
        val incomingImg = replyImage.ifBlank { null }
        val incomingVideo = replyVideo.ifBlank { null }
        val messageBean = ClawChatMessageBean(messageId = messageId, conversationId = conversationId, senderType = "agent", body = finalBody, type = "text", attachmentJson = attachment, traceId = traceId, isDeleted = false, replyToText = incomingText, replyToImage = incomingImg, replyVideo = incomingVideo)
        store.upsertMessageDefaults(messageBean, createdAt, sessionTime)
        if (attachments.isNotEmpty()) {
            store.replaceParts(conversationId, messageId, attachments, index)
        }
        store.conversationDao().clearUnread(conversationId, 0)
        store.removeStaleConversation(sessionTime, conversationId)
    }
}
