package unnamed

/**
 * One round of a stored conversation: the user's question and the answers given to it, built from
 * the message rows that share a message id. minSyncSeq is the smallest sync seq of those rows and
 * orders the rounds.
 */
class ChatCard(
    val requestId: String,
    val messageId: String,
    val sessionId: String,
    val businessCode: String,
    var minSyncSeq: Long
) {
    var user: RoundUserMessage? = null
    val answers: MutableList<AnswerMessage> = mutableListOf()
}
