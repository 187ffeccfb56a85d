package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

object MessageClearer : Function1<ClawChatMessage, ClawChatMessage> {
    /**
     * Blanks the body and marks it finished and not streaming. Fields not listed are kept by copy.
     */
    override fun invoke(m: ClawChatMessage): ClawChatMessage =
        m.copy(
            content = "",
            references = emptyList(),
            isFinished = true,
            isStreaming = false,
            userImages = emptyList(),
            errorMessage = null,
            notice = ClawChatMessage.Notice.NONE
        )
}
