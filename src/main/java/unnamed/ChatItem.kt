package unnamed

/** A row of the slides chat list: a user card or an assistant round, keyed by [id]. */
sealed class ChatItem {
    abstract val id: String

    fun itemId(): String = id

    /** The row's anchor id: an assistant round's roundKey, otherwise its id. */
    fun rowId(): String = (this as? AssistantRound)?.roundKey ?: id
}
