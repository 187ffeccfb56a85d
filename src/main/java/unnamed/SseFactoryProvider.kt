/*
 * Builds a new server-sent-event factory on the shared chat HTTP client at each call.
 */
package unnamed

import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

object SseFactoryProvider : () -> EventSource.Factory {

    override fun invoke(): EventSource.Factory {
        return EventSources.createFactory(ChatStreamClient.client)
    }
}
