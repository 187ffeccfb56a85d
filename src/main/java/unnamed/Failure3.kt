/*
 * An SseEvent2 holding a failure's throwable, HTTP response and body, all nullable.
 */
package unnamed

import okhttp3.Response

data class Failure3(val throwable: Throwable?, val response: Response?, val body: String?) : SseEvent2 {
    override fun toString(): String = "Failure(t=$throwable, response=$response, body=$body)"
}
