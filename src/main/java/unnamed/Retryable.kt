/*
 * Carries a retryable request outcome: an optional throwable and response, plus a code.
 */
package unnamed

import okhttp3.Response

/** 可重试的请求结果 */
data class Retryable(val throwable: Throwable?, val response: Response?, val code: Int) :
    ResponseResult {
    override fun toString(): String = "Retryable(t=$throwable, response=$response, code=$code)"
}
