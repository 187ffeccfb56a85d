package unnamed

import com.solrodor.kmzs.bean.ApiResData

/** Unwraps a reply envelope: its result, or [ApiException] with the failure code and text. */
object ApiResponses {
    /** A missing reply fails with code -1; a failed one with message.code (or ret). */
    @JvmStatic
    fun <T> unwrap(response: ApiResData<T>?): T? {
        if (response == null) throw ApiException(-1, "empty response")
        if (!response.isSus()) {
            val code = response.message.code.takeIf { it != 0 } ?: response.ret
            throw ApiException(code, response.message.messageInfo)
        }
        return response.result
    }
}

/** See [ApiResponses.unwrap]. */
fun <T> ApiResData<T>?.unwrap(): T? = ApiResponses.unwrap(this)
