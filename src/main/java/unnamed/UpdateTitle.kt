package unnamed

/**
 * The private fields still take part in equals, hashCode and toString.
 */
internal data class UpdateTitle(private val sessionId: String, private val title: String) : ChatEvent()
