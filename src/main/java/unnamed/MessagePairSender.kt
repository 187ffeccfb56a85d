/*
 * Forwards one send request to the view model. The user message's localId becomes localMessageId
 * and the assistant message's localId becomes messageKey, which pairs the two messages. The prompt
 * is passed as content and the text as replyTo.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawModelBean

/** 以用户消息与助手消息的 localId 调用 [ClawChatViewModel.processMessage]。 */
class MessagePairSender(
    private val owner: ClawChatViewModel,
    private val sessionId: String,
    private val userMessage: ClawChatMessage,
    private val assistantMessage: ClawChatMessage,
    private val prompt: String,
    private val text: String,
    private val modelInfo: ClawModelBean,
    private val files: List<FileAttachment>,
) {
    suspend fun send() {
        owner.processMessage(
            groupId = sessionId,
            localMessageId = userMessage.localId,
            messageKey = assistantMessage.localId,
            content = prompt,
            replyTo = text,
            model = modelInfo,
            files = files,
        )
    }
}
