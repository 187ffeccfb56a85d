package unnamed

import okhttp3.Response

/**
 * ApiResult case holding a code and message. Data class equality compares both fields.
 */
data class Failure(val code: Int, val message: String) : ApiResult<Nothing>()

/**
 * Claw SSE failure. Every field is nullable, so a failure may carry any subset of error, response
 * and body.
 */
data class SseFailure(
    val error: Throwable?,
    /**
     * The response of the failed call, or `null`.
     */
    val response: Response?,
    /**
     * The response error body, or `null`.
     */
    val body: String?,
) : ClawMessageBase()
