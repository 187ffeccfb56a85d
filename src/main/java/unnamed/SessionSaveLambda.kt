package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import java.util.concurrent.Callable

/**
 * 会话 ID 切换。持有旧会话 ID [previousId] 与新会话 ID [sessionId]，负责：
 *
 * 1) 读取旧会话（key = previousId）的元信息
 * 2) 在事务内写入一条 key = sessionId 的新 SessionEntity（继承 businessCode / title / createTime，updateTime = now，dialogLoaded = 1）
 * 3) 旧会话的消息改挂到 sessionId 下
 * 4) 旧会话存在时删除 key = previousId 的记录
 * 5) 新会话的用户消息数大于 0 时写回为其 current_round
 */
class SessionSaveLambda(
    private val repository: SessionRepository2,
    private val previousId: String,
    private val sessionId: String,
) {
    suspend operator fun invoke() {
        // With equal ids, the later delete would remove the row just inserted.
        if (previousId.isBlank() || sessionId.isBlank() || previousId == sessionId) return
        // Read before any write, since the old row may be deleted below.
        val existing = repository.dataFor()
            .findById(previousId)
        val now = System.currentTimeMillis()
        val newEntity = SessionEntity().apply {
            id = sessionId
            businessCode = existing?.businessCode ?: ""
            title = SessionEntity.normalize(existing?.title)
            // With no old row, creation time falls back to now.
            createTime = existing?.createTime ?: now
            updateTime = now
            dialogLoaded = 1
        }
        val dao = repository.dataFor()
        val sessionDao = repository.messageDao

        // 1) 事务内写入新会话。
        dao.database.withTransaction {
            dao.insert(newEntity)
        }
        // Runs before the old row is deleted.
        CoroutinesRoom.execute(sessionDao.database, true, Callable {
            // The old session's messages move to the new id (new SQL, values bound).
            sessionDao.database.compileStatement("UPDATE message SET session_id = ? WHERE session_id = ?").use { statement ->
                statement.bindString(1, sessionId)
                statement.bindString(2, previousId)
                statement.executeUpdateDelete()
            }
        })
        if (existing != null) dao.deleteSession(previousId)

        // 2) 按新会话的用户消息数写回。
        val userCount = sessionDao.countUserMessages(sessionId)
        if (userCount > 0) {
            dao.updateLocalSeq(sessionId, userCount)
        }
    }
}
