package unnamed

/**
 * SSE 持久化的判定结果。
 */
data class SsePersistDecision(
    val admitted: Boolean = false,
    val lastMessageAt: Long? = null,
    val running: Boolean? = null,
    val responseId: String? = null,
)
