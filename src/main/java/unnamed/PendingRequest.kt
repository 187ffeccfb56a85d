/*
 * Holds the parameters for resuming an SSE session from lastEventId, with requestTime stamped at
 * construction by default.
 */
package unnamed

/**
 * 待恢复的 SSE 会话请求参数。
 */
data class PendingRequest(
    val sessionId: String,
    val requestId: String,
    val messageId: String,
    val lastEventId: Long,
    val models: List<String>,
    val think: String,
    val search: String,
    val businessCode: String,
    val content: String,
    /** When the request was stored. */
    val requestTime: Long = System.currentTimeMillis(),
) {
    /** The models still answering. */
    val modelCodes: List<String> get() = models

    /**
     * The label differs from the class name and requestTime is left out, though as a constructor
     * property it still takes part in equals and hashCode.
     */
    override fun toString(): String =
        "PendingSseResume(sessionId=$sessionId, requestId=$requestId, messageId=$messageId, " +
                "lastEventId=$lastEventId, models=$models, think=$think, search=$search, " +
                "businessCode=$businessCode, content=$content)"
}
