/*
 * Wraps the EventSource of a closed SSE stream as an SseEvent2 value. Two instances are equal, and
 * hash alike, exactly when their event sources are equal.
 */
package unnamed

import okhttp3.sse.EventSource

class ClosedEvent(val eventSource: EventSource) : SseEvent2 {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClosedEvent) return false
        if (eventSource != other.eventSource) return false
        return true
    }

    override fun hashCode(): Int {
        return eventSource.hashCode()
    }

    override fun toString(): String {
        return "Closed(eventSource=$eventSource)"
    }
}
