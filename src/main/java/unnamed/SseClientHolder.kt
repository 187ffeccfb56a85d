package unnamed

import okhttp3.OkHttpClient
import okhttp3.sse.EventSource

/**
 * The shared client of the claw chat event stream and the factory of its event sources; both are
 * built on first use.
 */
object SseClientHolder {
    val client: OkHttpClient by lazy(OkHttpClientFactory.instance)

    val eventSourceFactory: Lazy<EventSource.Factory> = lazy(EventSourceFactoryProvider2)
}
