/*
 * Loads all conversation rows for one agent from the current user's database as a suspend call.
 * The agent id is bound to the query's single placeholder, and the query runs through Room's
 * coroutine executor with a cancellation signal and no transaction. Rows come newest
 * last_message_at first, with ties ordered by server_id descending, and titles are cut to at most
 * 512 characters.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

class ConversationQuerySuspend(private val agentId: Long) : suspend () -> List<ClawConversationEntity> {
    override suspend fun invoke(): List<ClawConversationEntity> {
        val dao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawConversationDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT conversation_id, agent_id, server_id, channel, substr(title, 1, 512) AS title, last_message_at, created_at, max_seq, min_seq, running, hydrated, unread_count, automation FROM claw_conversation WHERE agent_id = ? ORDER BY last_message_at DESC, server_id DESC",
            1
        )
        query.bindLong(1, agentId)
        val signal = createCancellationSignal()
        val callable = ConversationQueryCallable(dao, query, 1)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(dao.db, false, signal, callable) as List<ClawConversationEntity>
    }
}
