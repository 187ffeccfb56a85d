/*
 * An immutable solve-history entry. Its hashCode combines all six fields with the multiplier 31,
 * putting questionCount before the two times, and toString uses that same order. Equality stays
 * generated over the same six fields, so equal items still share a hash.
 */
package unnamed

data class SolveHistoryItem(
    val sessionId: String,
    val messageId: String,
    val remoteImageUrl: String,
    val createTime: Long,
    val updateTime: Long,
    val questionCount: Int
) {
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + remoteImageUrl.hashCode()
        result = 31 * result + questionCount
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun toString(): String =
        "SolveHistoryItem(sessionId=$sessionId, messageId=$messageId, remoteImageUrl=$remoteImageUrl, " +
            "questionCount=$questionCount, createTime=$createTime, updateTime=$updateTime)"
}
