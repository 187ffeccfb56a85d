/*
 * Builds a feedback body from the message id, its resolved model id and its vote state, then
 * submits it once.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.VoteStatus

/** 提交消息反馈，请求结果忽略。 */
private class SendFeedbackLambda(
    private val messageId: String,
    private val viewModel: ClawChatViewModel,
    private val message: ClawChatMessage
) {
    /** 未投票时 feedbackType 为 0，否则为 1；type 固定为 1。 */
    suspend fun send() {
        val body = mapOf(
            "messageId" to messageId,
            "modelCode" to viewModel.resolveModelId(message),
            "feedbackType" to if (message.vote == VoteStatus.UNKNOWN) "0" else "1",
            "type" to 1
        )
        // runCatching swallows any thrown failure, so a failed submission never reaches the caller
        // and is not retried.
        runCatching { ApiClient.service.apiService().submitChatFeedback(body) }
    }
}
