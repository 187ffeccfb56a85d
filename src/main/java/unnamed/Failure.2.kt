package unnamed

import okhttp3.Response

/**
 * Every field is nullable, so a failure may carry any subset of throwable, response and body.
 */
data class Failure(
    val throwable: Throwable?,
    /**
     * The response of the failed call, or `null`.
     */
    val response: Response?,
    /**
     * The response error body, or `null`.
     */
    val body: String?,
) : ClawMessageBase()
