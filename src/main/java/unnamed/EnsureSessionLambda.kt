/*
 * Makes sure a session row exists for an id. A blank id returns false, and an existing row is left
 * as it is. Otherwise a new row with the truncated title and the current time is inserted inside a
 * Room transaction, and true is returned.
 */
package unnamed

import androidx.room.withTransaction
import com.solrodor.kmzs.repository.db.entity.SessionEntity

internal suspend fun SessionRepository.ensureSession(
    sessionId: String,
    businessCode: String,
    title: String
): Boolean {
    if (sessionId.isBlank()) return false
    val dao = dao
    val exists = dao.getById(sessionId)
    if (exists == null) {
        val now = System.currentTimeMillis()
        val entity = SessionEntity().apply {
            id = sessionId
            this.businessCode = businessCode
            this.title = TextLimiter.truncate(title)
            createTime = now
            updateTime = now
            dialogLoaded = 1
        }
        dao.database.withTransaction {
            dao.insertOrReplace(entity)
        }
    }
    return true
}
