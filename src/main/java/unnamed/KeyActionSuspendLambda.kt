package unnamed

/**
 * Refreshes the conversation for key, always passing true as the second argument.
 */
internal fun refreshConversationTask(key: String): suspend ZH.() -> Unit = {
	ChatSyncManager.refreshConversation(key, true)
}
