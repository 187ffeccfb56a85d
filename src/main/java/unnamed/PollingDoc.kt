package unnamed

/** A slides document whose generation is being polled: the reply message it belongs to and when polling began. */
data class PollingDoc(val messageId: String, val startedAt: Long)
