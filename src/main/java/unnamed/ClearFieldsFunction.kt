/*
 * Maps a ClawChatMessage to its copy(), with every field left unchanged.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

object ClearFieldsFunction : Function1<ClawChatMessage, ClawChatMessage> {

        override fun invoke(message: ClawChatMessage): ClawChatMessage {
            return message.copy()
        }
    }
