package unnamed

import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

/**
 * Each call builds a new factory; all share SseClientHolder.client.
 */
val instance: () -> EventSource.Factory = { EventSources.createFactory(SseClientHolder.client) }
