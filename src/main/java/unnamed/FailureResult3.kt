/*
 * Carries a failed stream event's cause, HTTP response, error code and message id, printed by a
 * labeled toString.
 */
package unnamed

import okhttp3.Response

data class FailureResult3(val cause: Throwable?, val response: Response?, val errCode: Int, val messageId: String) : StreamEvent() {
    override fun toString(): String = "Failure(t=$cause, response=$response, errCode=$errCode, messageId=$messageId)"
}
