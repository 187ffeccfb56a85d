package unnamed

/**
 * 历史会话数据模型
 */
data class ClawHistorySession(
    val conversationId: String,
    val title: String,
    val updateTime: Long,
    val running: Boolean,
    val channel: String?,
    val unread: Boolean,
    // 是否为自动化执行的会话
    val automation: Boolean,
    val diffTime: Long,
    val isSelected: Boolean,
)
