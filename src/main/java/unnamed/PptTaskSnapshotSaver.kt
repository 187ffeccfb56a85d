/*
 * Saves a task's progress and page list to the user database, then rereads the stored task and
 * emits a snapshot built from it and the given values. All steps share one try, so any failure is
 * logged and skips the remaining steps, including the emit.
 */
package unnamed

import com.google.gson.Gson
import com.solrodor.kmzs.business.aippt.bean.PptTaskPage
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class PptTaskSnapshotSaver(
    val round: Int,
    val agentId: Int?,
    val sessionId: String,
    val records: List<PptTaskPage>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The progress is written only on round 0, and only when a progress is known.
            if (round == 0 && agentId != null) {
                UserDbManager.getPptTaskDao().updatePptTaskProgress(sessionId, agentId)
            }
            if (records.isNotEmpty()) {
                // A serialization failure becomes an empty string, which the next check treats as
                // nothing to store.
                val json = runCatching { Gson().toJson(records) }.getOrDefault("")!!
                if (json.isNotEmpty()) {
                    val dao = UserDbManager.getPptTaskDao()
                    dao.findByTaskId(sessionId)?.let { it.pagesJson = json; dao.updateTask(it) }
                }
            }
            // This is reread after the writes so the snapshot sees them. It is null when no row
            // exists for the session.
            val entity = UserDbManager.getPptTaskDao().findByTaskId(sessionId)
            val snapshot = PptTaskPoller.buildSnapshot(entity, sessionId, agentId, round, records)
            PptTaskPoller.emitSnapshot(snapshot)
        } catch (e: Throwable) {
            LogHelper.e("PptTaskSnapshotSaver: save failed: ${e.message}")
        }
    }
}
