package unnamed

/**
 * A card of a slides conversation (user message, reply, outline, doc): its id, local row id,
 * server message and request ids, and the sync sequence it was stored under.
 */
sealed class CardBase {
    abstract val id: String
    abstract val localId: Long
    abstract val messageId: String
    abstract val requestId: String
    abstract val syncSeq: Long

    /** The card's id, as the lists look cards up. */
    val cardId: String get() = id

    fun cardId(): String = id

    /** The label that groups the cards of one round in the list: the server message id. */
    fun getLabel(): String = messageId
}
