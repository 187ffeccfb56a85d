package unnamed

/**
 * Defaults describe an empty last page that still exists.
 */
data class FetchedMessages(
    val messages: List<Any> = emptyList(),
    val hasMore: Boolean = false,
    val gone: Boolean = false
)
