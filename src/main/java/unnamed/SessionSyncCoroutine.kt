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
    val sessionTitle = session.title
    repository.runDbCall("touchSession") {
        repository.sessionFor().touchSession(sessionTitle, now)
    }
}
