package unnamed

/**
 * A list position: the row with rowId plus an offset.
 */
internal data class ChatListAnchor(
    val rowId: String,
    val offset: Int
)
