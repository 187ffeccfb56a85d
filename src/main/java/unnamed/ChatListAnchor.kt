/*
 * Pairs a chat list row id with an integer offset, compared by value.
 */
package unnamed

data class ChatListAnchor(
    val rowId: String,
    val offset: Int
)
