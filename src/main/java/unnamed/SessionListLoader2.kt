/*
 * Subscribes to one user's visible sessions and forwards each result to the SessionStore through
 * SessionListCollector. Room's flow reruns the query whenever the session table is invalidated,
 * and collect suspends until the calling scope is cancelled.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.CoroutineScope

/**
 * 订阅可见会话列表
 *
 */
class SessionListLoader2(
    private val userId: String,
    private val collector: SessionStore
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dao = UserDbManager.getSessionDao(userId)
        // Long text columns are cut with substr: title and last_preview to 512 characters, and
        // summary_json to 65536. Rows come newest update first, with id descending as the
        // tie-break. The 0 means the query has no bind arguments.
        val query = RoomSQLiteQuery.acquire(
            "SELECT id, substr(title, 1, 512) AS title, business_code, current_round, agent_id, server_sync_seq, substr(summary_json, 1, 65536) AS summary_json, deleted, list_visible, create_time, update_time, dialog_cursor, dialog_loaded, substr(last_preview, 1, 512) AS last_preview FROM session WHERE deleted = 0 AND list_visible = 1 ORDER BY update_time DESC, id DESC",
            0
        )
        val tables = arrayOf("session")
        val callable = SessionQueryCallable(dao, query, 3)
        val flow = CoroutinesRoom.createFlow(dao.database, false, tables, callable)
        flow.collect(SessionListCollector(collector, 2))
    }
}
