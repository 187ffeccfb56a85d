/*
 * Stream event carrying the opened HTTP response and its message id.
 */
package unnamed

import okhttp3.Response

data class OpenEvent3(
    val response: Response,
    val messageId: String,
) : StreamEvent() {
    override fun toString(): String = "Open(response=$response, messageId=$messageId)"
}
