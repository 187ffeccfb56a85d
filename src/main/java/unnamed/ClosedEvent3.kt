/*
 * Stream event marking a closed event source for one message id.
 */
package unnamed

import okhttp3.sse.EventSource

data class ClosedEvent3(val eventSource: EventSource, val messageId: String) : StreamEvent() {
    override fun toString(): String = "Closed(eventSource=$eventSource, messageId=$messageId)"
}
