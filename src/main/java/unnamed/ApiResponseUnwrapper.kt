/*
 * Unwraps an ApiResData envelope, returning its result or throwing ApiException with the server
 * code and message.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData

object ApiResponseUnwrapper {
    fun <T> unwrap(resp: ApiResData<T>?): T? {
        // An exception while reading isSus or result counts as failure.
        val ok = runCatching { resp?.isSus == true && resp.result != null }.getOrElse { false }
        if (!ok) {
            throw ApiException(
                resp?.message?.code ?: -1,
                resp?.message?.messageInfo?.takeIf { it.isNotBlank() } ?: "request failed"
            )
        }
        return resp!!.result
    }
}
