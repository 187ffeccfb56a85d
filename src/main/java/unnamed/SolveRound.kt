package unnamed

/**
 * 解题轮次：单条消息包含一组题（[questions]）。
 */
data class SolveRound(
    val messageId: String,
    val requestId: String,
    val remoteImageUrl: String,
    val createTime: Long,
    val updateTime: Long,
    val questions: List<SolveQuestionItem>,
)
