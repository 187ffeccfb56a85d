/*
 * A function object that turns a chat message into a copy whose vote is set to the fixed status.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.VoteStatus

class VoteStatusUpdater(val status: VoteStatus) : (ClawChatMessage) -> ClawChatMessage {
    override fun invoke(message: ClawChatMessage): ClawChatMessage {
        return message.copy(vote = status)
    }
}
