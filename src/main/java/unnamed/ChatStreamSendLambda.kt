/*
 * Suspending callback that hands its stored stream chunk to the session's `handleStreamChunk` when
 * invoked.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

class ChatStreamSendLambda(
    val `$session`: ChatSession,
    val `$bean`: ChatStreamBean
) : suspend () -> Unit {
    override suspend fun invoke() {
        `$session`.handleStreamChunk(`$bean`)
    }
}
