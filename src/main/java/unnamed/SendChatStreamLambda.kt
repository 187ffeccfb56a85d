/*
 * Passes one stream chunk bean to the session's handleStreamChunk, suspending until it returns.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

internal class SendChatStreamLambda(
    private val sender: ChatSession,
    private val bean: ChatStreamBean
) {
    suspend operator fun invoke() {
        sender.handleStreamChunk(bean)
    }
}
