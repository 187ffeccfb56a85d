/*
 * Carries a throwable, a response and a code as a ResponseResult, and compares two results by
 * value across all three fields.
 */
package unnamed

import okhttp3.Response

class TerminalResult(
    val throwable: Throwable?,
    val response: Response?,
    val code: Int
) : ResponseResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TerminalResult) return false
        return throwable == other.throwable && response == other.response && code == other.code
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and 31-based mixing gives equal hashes for equal triples.
        var hash = throwable?.hashCode() ?: 0
        hash = 31 * hash + (response?.hashCode() ?: 0)
        return 31 * hash + code.hashCode()
    }

    override fun toString(): String {
        return "Terminal(t=$throwable, response=$response, code=$code)"
    }
}
