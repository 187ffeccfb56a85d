package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.session.model.SessionMessageCodec

suspend fun syncSessionStatus(session: PptDraftState, repository: SessionRepository2) {
    // Sessions whose taskId is zero or negative are not synced.
    if (session.taskId <= 0L) return
    // This one timestamp is shared by all three writes.
    val now = System.currentTimeMillis()
    // Codes 5, 6, 8 and 9 map to FAILED, codes 0, 1, 2 and 7 to STREAMING, and any other code to
    // COMPLETED.
    val mapped = when (session.statusCode) {
        5, 6, 8, 9 -> "FAILED"
        0, 1, 2, 7 -> "STREAMING"
        else -> "COMPLETED"
    }
    val dao = repository.sessionFor()
    CoroutinesRoom.execute(
        dao.db,
        true,
        SessionMessageUpdateCallable(dao, session.pageTitle, session.tag, mapped, now, session.taskId)
    )
    val messageDao = repository.sessionFor()
    val messageId = session.taskId
    val snapshot = SessionMessageCodec.buildAnswerDataJson(session)
    messageDao.updateMessage(
        messageId,
        snapshot,
        if (session.items.isNotEmpty()) 1 else 0,
        mapped,
        now
    )
    // The slides rows hold the session id in title, the chat rows in sessionId (as MessageSaver).
    val sessionTitle = session.title.ifBlank { session.sessionId }
    repository.runDbCall("touchSession") {
        repository.sessionFor().touchSession(sessionTitle, now)
    }
}

/**
 * Writes a finished round's answer into its message row: text (the page title), think (the tag),
 * status and update time of row [id]. Returns the number of rows changed.
 */
class SessionMessageUpdateCallable(
    private val dao: MessageDao,
    private val text: String,
    private val think: String,
    private val status: String,
    private val updateTime: Long,
    private val id: Long,
) : java.util.concurrent.Callable<Int> {
    override fun call(): Int {
        val database = dao.db
        val statement = database.compileStatement("UPDATE message SET text = ?, think = ?, status = ?, update_time = ? WHERE id = ?")
        statement.bindString(1, text)
        statement.bindString(2, think)
        statement.bindString(3, status)
        statement.bindLong(4, updateTime)
        statement.bindLong(5, id)
        database.beginTransaction()
        try {
            val count = statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
            statement.close()
        }
    }
}

/** [SessionRepository2.runLabeled] under the name the status sync calls it by. */
suspend fun <T> SessionRepository2.runDbCall(tag: String, block: suspend () -> T): T? = runLabeled(tag, block)

/** Marks session [sessionId] as updated at [time], so it sorts as the latest. */
suspend fun MessageDao.touchSession(sessionId: String, time: Long): Int =
    CoroutinesRoom.execute(db, true, java.util.concurrent.Callable {
        db.compileStatement("UPDATE session SET update_time = ? WHERE id = ?").use { statement ->
            statement.bindLong(1, time)
            statement.bindString(2, sessionId)
            statement.executeUpdateDelete()
        }
    })
