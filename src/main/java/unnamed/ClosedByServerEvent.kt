package unnamed

import okhttp3.sse.EventSource

/** The stream has been closed by the remote source.  */
data class ClosedByServerEvent(val eventSource: EventSource) : ResponseResult {
    /**
     * Printed as ClosedByServer, without the Event suffix.
     */
    override fun toString(): String = "ClosedByServer(eventSource=$eventSource)"
}
