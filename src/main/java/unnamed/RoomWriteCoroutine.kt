/*
 * Looks up a table's state through the conversation DAO and, only when one exists, runs a
 * DialogUpdateRunnable inside a Room transaction.
 */
package unnamed

import androidx.room.CoroutinesRoom

/**
 * 协程任务：查询到记录后，在 Room 事务中执行更新。
 */
class RoomWriteCoroutine(
    private val tableName: String,
    private val maxCount: Int
) {
    suspend fun run() {
        val dao = ClawLocalStore.conversationDao()
        val state = dao.queryTableState(tableName)
        state ?: return
        CoroutinesRoom.execute(
            dao.__db,
            true,
            DialogUpdateRunnable(maxCount, 2, tableName, dao)
        )
    }
}
