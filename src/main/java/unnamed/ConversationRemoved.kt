package unnamed

/**
 * 会话被删除。
 */
data class ConversationRemoved(val conversationId: String) : ChatEvent()
