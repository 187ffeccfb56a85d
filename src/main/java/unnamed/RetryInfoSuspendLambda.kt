/*
 * Stops streaming, ends the reply with retry text, and reports t.cause, not t, under code -3.
 */
package unnamed

import com.solrodor.kmzs.R

suspend fun ChatSession.retryInfo(t: Throwable) {
    streaming = false
    finishReply(getString(R.string.string_retry_info), 6)
    homeModel.requestJob?.onError(this, FailureResult2(t.cause, -3))
    replyContent?.errorMessage = "-3"
}
