/*
 * Applies a fixed notice to each message it is given by delegating to
 * ClawChatViewModel.applyNoticeToMessage, so it can be passed as a mapping function.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

internal class NoticeMessageMapper(
    private val viewModel: ClawChatViewModel,
    private val notice: ClawChatMessage.Notice
): Function1<ClawChatMessage, ClawChatMessage?> {
    override fun invoke(clawChatMessage: ClawChatMessage): ClawChatMessage? {
        return ClawChatViewModel.applyNoticeToMessage(clawChatMessage, this.notice)
    }

}
