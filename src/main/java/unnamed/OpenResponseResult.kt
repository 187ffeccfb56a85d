/*
 * Holds an HTTP response and a message id as one result case, with value equality over both
 * fields.
 */
package unnamed

import okhttp3.Response

class OpenResponseResult(
    val response: Response,
    val messageId: String,
) : ResponseResult2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is OpenResponseResult) {
            return false
        }
        if (response != other.response) {
            return false
        } else if (messageId != other.messageId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Computes response hash times 31 plus the messageId hash, which matches equals, so equal
        // results hash the same.
        return response.hashCode() * 31 + messageId.hashCode()
    }

    /**
     * Renders as Open(response=…, messageId=…).
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("Open(response=")
            append(response)
            append(", messageId=")
            append(messageId)
            append(')')
        }.toString()
    }
}
