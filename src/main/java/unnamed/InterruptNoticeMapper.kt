/*
 * Function object that marks a chat message as interrupted by passing it to the view model's
 * notice method.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

internal class InterruptNoticeMapper(
    private val viewModel: ClawChatViewModel,
) : (ClawChatMessage) -> ClawChatMessage {
    override fun invoke(item: ClawChatMessage): ClawChatMessage =
        viewModel.applyNoticeToMessage(item, ClawChatMessage.Notice.INTERRUPTED)
}
