package unnamed

/** A row of the slides chat list: a user card or an assistant round, keyed by [id]. */
sealed class ChatItem {
    abstract val id: String

    fun itemId(): String = id
}
