/*
 * Maps each chat message through the owner view model's applyNoticeToMessage with the FAILED
 * notice.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

class FailedNoticeMapper(private val owner: ClawChatViewModel) : (ClawChatMessage) -> ClawChatMessage {
    override fun invoke(item: ClawChatMessage): ClawChatMessage {
        return owner.applyNoticeToMessage(item, ClawChatMessage.Notice.FAILED)
    }
}
