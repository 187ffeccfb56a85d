/*
 * Groups one request and response round of a chat: its identifying ids, a minSyncSeq value, an
 * optional user message and a growing list of answer rows. Equality and hashing cover every one of
 * these, including the mutable minSyncSeq, user and answers, so a round's hash changes whenever
 * any of them changes.
 */
package unnamed

class ChatRound(
    val requestId: String,
    val messageId: String,
    val sessionId: String,
    val businessCode: String,
    var minSyncSeq: Long
) {
    var user: ChatUserMessage? = null
    /**
     * Compared by content in equals, so two rounds with equal rows in the same order are equal.
     */
    val answers = mutableListOf<ChatAnswerRow>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatRound) return false
        if (requestId != other.requestId) return false
        if (messageId != other.messageId) return false
        if (sessionId != other.sessionId) return false
        if (businessCode != other.businessCode) return false
        if (minSyncSeq != other.minSyncSeq) return false
        if (user != other.user) return false
        if (answers != other.answers) return false
        return true
    }

    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + businessCode.hashCode()
        result = 31 * result + minSyncSeq.hashCode()
        // A missing user adds 0 to the hash, which matches the null-safe comparison in equals.
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + answers.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatRound(requestId=$requestId, messageId=$messageId, sessionId=$sessionId, " +
            "businessCode=$businessCode, minSyncSeq=$minSyncSeq, user=$user, answers=$answers)"
    }
}
