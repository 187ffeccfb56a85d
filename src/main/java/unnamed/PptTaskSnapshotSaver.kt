package unnamed

import androidx.room.CoroutinesRoom
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class PptTaskSnapshotSaver(
    val round: Int,
    val agentId: Int?,
    val sessionId: String,
    val records: List<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The task row is inserted only on round 0, and only when an agent id is known.
            if (round == 0 && agentId != null) {
                val dao = UserDbManager.getCurrentFileDao()
                CoroutinesRoom.execute(dao.database, true, InsertTaskCallable(dao, agentId, sessionId))
            }
            if (records.isNotEmpty()) {
                // A serialization failure becomes an empty string, which skips the record update.
                val json = runCatching { PptTaskPoller.gson.toJson(records) }.getOrDefault("")!!
                if (json.isNotEmpty()) {
                    val dao = UserDbManager.getCurrentFileDao()
                    CoroutinesRoom.execute(dao.database, true, UpdateRecordCallable(dao, json, sessionId, 0))
                }
            }
            // Read back after the writes so the snapshot reflects them.
            val entity = UserDbManager.getCurrentFileDao().getTask(sessionId)
            val snapshot = PptTaskPoller.buildSnapshot(entity, sessionId, agentId, round, records)
            PptTaskPoller.snapshotFlow.emit(snapshot)
        } catch (e: Throwable) {
            LogHelper
        }
    }
}
