/*
 * Wraps the message produced by a send as a chat event, possibly null.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessageBean

/**
 * 消息发送结果
 *
 * @property message 发送后的消息实体
 */
data class ChatMessageResult(
    val message: ClawChatMessageBean?,
) : ChatEvent2() {
    override fun toString(): String = "Sent(message=$message)"
}
