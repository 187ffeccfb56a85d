/*
 * Carries the OkHttp Response that opened a stream.
 */
package unnamed

import okhttp3.Response

data class ClawOpenEvent(val response: Response) : ClawMessageBase() {
    override fun toString(): String = "Open(response=$response)"
}
