package unnamed

/**
 * Both fields take part in equals, hashCode and toString.
 */
internal data class UpdateTitle(val sessionId: String, val title: String) : ChatEvent()
