/*
 * Forwards each stream event downstream: a StreamEventId first when an SSE message has a positive
 * id, then the mapped payload, or SessionRepository2.instance if mapping throws.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class StreamEventForwarder(
  val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Any value that is not a StreamEvent fails this cast.
    collectEvent(value as StreamEvent)
  }

  suspend fun collectEvent(event: StreamEvent) {
    val eventId =
      when (event) {
        is SseMessage -> event.data?.eventId ?: -1L
        else -> -1L
      }
    if (eventId > 0L) {
      downstream.emit(StreamEventId(eventId))
    }
    val result = runCatching {
      ChatStreamMapper.mapEvent(event)
    }
    val payload = result.getOrElse {
      SessionRepository2.instance
    }
    downstream.emit(payload)
  }
}
