/*
 * Sends feedback for one chat message to the API service and ignores any failure.
 */
package unnamed

import com.solrodor.kmzs.bean.VoteStatus

internal class FeedbackSubmitJob(
    private val chat: ChatContent
) {
    suspend fun execute() {
        // A null messageId is sent as empty; feedbackType is "0" only when the vote status equals
        // UNKNOWN's status.
        val body = mutableMapOf<String, Any>(
            "messageId" to (chat.messageId ?: ""),
            "agentId" to chat.agentId,
            "type" to 3,
            "feedbackType" to if (chat.voteStatus == VoteStatus.UNKNOWN.status) "0" else "1"
        )
        runCatching { NetworkInterceptorConfig.instance.apiService().submitChatFeedback(body) }
    }
}
