package unnamed

/**
 * 一轮对话的身份：消息 id 与请求 id。
 */
internal data class RoundIdentity(
    val messageId: String,
    val requestId: String,
)
