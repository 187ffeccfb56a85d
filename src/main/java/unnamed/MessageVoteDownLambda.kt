/*
 * Maps a chat message to a copy whose vote is set to down.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.VoteStatus

class MessageVoteDownLambda : (ClawChatMessage) -> ClawChatMessage {

    override fun invoke(message: ClawChatMessage): ClawChatMessage {
        return message.copy(vote = VoteStatus.DOWN)
    }
}
