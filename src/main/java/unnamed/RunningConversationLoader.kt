package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal

/**
 * 从 Room 数据库加载指定 agentId 下 running=1 的 conversationId 列表
 *
 * @param agentId 当前 Agent ID
 */
internal class RunningConversationLoader(private val agentId: Long) {

    /**
     * 加载当前 Agent 下 running=1 的 conversationId 列表
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun load(): List<String> {
        val conversationDao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawConversationDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT conversation_id FROM claw_conversation WHERE agent_id = ? AND running = 1",
            1
        )
        // The single ? placeholder is at index 1; acquire's second argument is the placeholder
        // count.
        query.bindLong(1, agentId)
        val cancellationSignal = createCancellationSignal()
        // False runs without a transaction; the signal lets coroutine cancellation abort the
        // query.
        return CoroutinesRoom.execute(
            conversationDao.db,
            false,
            cancellationSignal,
            ConversationQueryCallable(conversationDao, query, 3)
        ) as List<String>
    }
}
