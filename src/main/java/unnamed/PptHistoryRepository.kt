package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/** The AI PPT render tasks stored in the signed-in user's database. */
object PptHistoryRepository {
    /** The stored task with this server task id, or null (also for a blank id). */
    suspend fun getTask(taskId: String): PptTaskEntity? {
        if (taskId.isBlank()) return null
        return UserDbManager.getCurrentPptTaskDao().findByTaskId(taskId)
    }
}
