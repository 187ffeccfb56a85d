/*
 * Event that pairs an OkHttp EventSource with the Response it opened on, compared and hashed by
 * both fields together.
 */
package unnamed

import okhttp3.Response
import okhttp3.sse.EventSource

class OpenEvent internal constructor(val eventSource: EventSource, val response: Response) :
    SseEvent2 {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is OpenEvent) {
            return false
        } else if (this.eventSource != other.eventSource) {
            return false
        } else if (this.response != other.response) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes as eventSource * 31 + response, so events that are equal by
        // equals get the same hash.
        return this.eventSource.hashCode() * 31 + this.response.hashCode()
    }

    override fun toString(): String {
        return "Open(eventSource=" + this.eventSource + ", response=" + this.response + ")"
    }
}
