package unnamed

class KeyedRefreshLambda(
    val keyName: String,
    val valueName: String,
    val host: HistoryFragment,
    val position: Int
) {
    suspend fun execute() {
        val chatService = AiChatService
        // The rename is made for the current user (uid), on the server and in that user's database.
        val uid = UserDbManager.currentUid()
        val match = chatService.renameSession(keyName, valueName, uid)
        // A null binding skips the refresh even when the rename succeeded.
        if (match && host.binding != null) {
            // The row shows the list's copy of the session, so that copy takes the new title.
            host.adapter.items.getOrNull(position)?.let { host.adapter.items[position] = it.copy(title = valueName) }
            host.adapter.refreshItem(position)
        }
    }
}
