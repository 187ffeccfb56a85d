/*
 * Builds a feedback request map from a PptDraftState and posts it through the API service from
 * within a coroutine scope.
 */
package unnamed

import com.solrodor.kmzs.bean.VoteStatus
import kotlinx.coroutines.CoroutineScope

/**
 * 提交消息反馈，请求失败时忽略
 */
class FeedbackSubmitSuspendLambda(@JvmField val feedbackState: PptDraftState) {
    suspend fun CoroutineScope.invoke() {
        val requestMap =
            mutableMapOf<String, Any>().apply {
                // Null content or prompt is sent as an empty string.
                put("messageId", feedbackState.content ?: "")
                put("modelCode", feedbackState.prompt ?: "")
                // "0" only when count equals VoteStatus.UNKNOWN's status; any other count sends
                // "1".
                put("feedbackType", if (feedbackState.count == VoteStatus.UNKNOWN.status) "0" else "1")
                put("type", 1)
            }
        runCatching {
            NetworkInterceptorConfig.instance.apiService().submitChatFeedback(requestMap)
        }
    }
}
