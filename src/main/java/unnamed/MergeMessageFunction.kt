/*
 * Merges a server ClawChatMessageBean into a local ClawChatMessage. Each non-null bean field
 * replaces the message's value, and modelRef does so only when it is also non-blank. The creation
 * time comes from ClawChatViewModel.createdAtOr, given the bean's createdAt and the message's
 * createdAtMillis, and fields not named in copy keep their values.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean

class MergeMessageFunction(private val bean: ClawChatMessageBean, private val self: ClawChatViewModel) : Function1<ClawChatMessage, ClawChatMessage> {

        override fun invoke(message: ClawChatMessage): ClawChatMessage {
            val id = bean.id ?: message.serverMessageId
            val conversationId = bean.conversationId ?: message.conversationId
            val clientMessageId = bean.clientMessageId ?: message.clientMessageId
            val seq = bean.seq ?: message.seq
            val createdAt = bean.createdAt
            val createdAtMillis = message.createdAtMillis
            return message.copy(serverMessageId = id, modelId = bean.modelRef?.takeIf { it.isNotBlank() } ?: message.modelId, conversationId = conversationId, clientMessageId = clientMessageId, seq = seq, createdAtMillis = ClawChatViewModel.createdAtOr(createdAt, createdAtMillis))
        }
    }
