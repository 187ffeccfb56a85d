/*
 * Builds an OkHttp server-sent-events factory that opens its streams with the shared
 * SseClientHolder client.
 */
package unnamed

import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

object EventSourceFactoryProvider2 : (() -> EventSource.Factory) {
    operator override fun invoke(): EventSource.Factory {
        return EventSources.createFactory(SseClientHolder.client)
    }
}
