package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

object MessageClearer : Function1<ClawChatMessage, ClawChatMessage> {
    /**
     * Blanks the body and marks it running and not terminal, ready to stream again. Fields not listed are kept by copy.
     */
    override fun invoke(m: ClawChatMessage): ClawChatMessage =
        m.copy(
            text = "",
            timeline = emptyList(),
            running = true,
            terminal = false,
            files = emptyList(),
            errorText = null,
            notice = ClawChatMessage.Notice.NONE
        )
}
