/*
 * Passes its one streamed chat chunk to the session's handleStreamChunk when invoked as a suspend
 * function.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

class ChatStreamSuspendLambda(
    private val repository: ChatSession,
    private val chatStreamBean: ChatStreamBean
) {
    suspend operator fun invoke() {
        repository.handleStreamChunk(chatStreamBean)
    }
}
