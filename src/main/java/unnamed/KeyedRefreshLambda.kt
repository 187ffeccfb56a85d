package unnamed

class KeyedRefreshLambda(
    val keyName: String,
    val valueName: String,
    val host: HistoryFragment,
    val position: Int
) {
    suspend fun execute() {
        val chatService = AiChatService
        // The stored-value check is scoped to the current user's uid.
        val uid = UserDbManager.currentUid()
        val match = chatService.isKeyedValueStored(keyName, valueName, uid)
        // A null binding skips the refresh even when the value matches.
        if (match && host.binding != null) {
            host.adapter.refreshItem(position)
        }
    }
}
