/*
 * Fills in a missing conversation id on a chat message with a fixed fallback, for use as a
 * one-argument mapping function.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import kotlin.jvm.internal.Lambda

class ConversationIdFiller(val fallbackConversationId: String) :
    Lambda<Any>(1), Function1<ClawChatMessage, Any> {
    override fun invoke(item: ClawChatMessage): Any {
        val conversationId = item.conversationId
        // A non-null id is kept unchanged; only null takes the fallback.
        return item.copy(
            conversationId = if (conversationId == null) this.fallbackConversationId else conversationId
        )
    }
}
