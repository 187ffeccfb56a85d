package unnamed

/** 会话就绪（sessionId 已获得） */
data class Ready(val sessionId: String) : HistoryState()
