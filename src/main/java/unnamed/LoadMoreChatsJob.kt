package unnamed

/** 以最后一批的 batchId 继续加载，并通知新增区间 */
suspend fun VideoSessionManager.loadMoreSessions() {
    // last() throws on an empty list, so at least one page must already be loaded.
    val lastBatchId = this@loadMoreSessions.sessions.last().batchId
    // For example, 20 held and 10 fetched notifies ChatListInserted(20, 10).
    val beforeSize = this@loadMoreSessions.sessions.size
    val list = this@loadMoreSessions.load(lastBatchId)
    if (list.isNotEmpty()) {
        this@loadMoreSessions.sessions.addAll(list)
        this@loadMoreSessions.sessionsLiveData.value = ChatListInserted(beforeSize, list.size)
    }
}
