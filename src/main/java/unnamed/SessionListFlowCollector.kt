/*
 * Watches the user's visible, undeleted sessions through a Room flow over the session table, which
 * re-queries whenever that table changes. For each result, it hands the launcher a block that
 * ignores the rows and runs a list refresh on the view model.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.CoroutineScope

class SessionListFlowCollector(val uid: String, val viewModel: HomePreloadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = UserDbManager.getTransferDao(uid)
        // Long text columns are clipped with substr to bound each row. Rows are ordered newest
        // update first, with the higher id breaking ties, and the query takes no bound arguments.
        val query = RoomSQLiteQuery.acquire("SELECT id, substr(title, 1, 512) AS title, business_code, current_round, agent_id, server_sync_seq, substr(summary_json, 1, 65536) AS summary_json, deleted, list_visible, create_time, update_time, dialog_cursor, dialog_loaded, substr(last_preview, 1, 512) AS last_preview FROM session WHERE deleted = 0 AND list_visible = 1 ORDER BY update_time DESC, id DESC", 0)
        val callable = SessionQueryCallable(dao, query, 3)
        val tables = arrayOf("session")
        val flow = CoroutinesRoom.createFlow(dao.database, false, tables, callable)
        CoroutineLauncher.collectFlow(flow) { RefreshListCoroutine(viewModel)(null) }
    }
}
