/*
 * Sends one request that bundles the session id and messages into a share body, and returns the
 * API call's result.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawShareConversationBody

class ShareConversationPoster(
    private val sessionId: String,
    private val messages: List<ClawShareConversationMessageBody>,
) {
    suspend operator fun invoke() = NetworkInterceptorConfig.instance.apiService().shareClawConversation(
        ClawShareConversationBody(sessionId = sessionId, messages = messages),
    )
}
