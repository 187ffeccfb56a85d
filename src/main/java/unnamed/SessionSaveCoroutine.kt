package unnamed

import com.solrodor.kmzs.repository.db.entity.SessionEntity

/**
 * A blank id or blank text writes nothing. The timestamp update always follows the insert, so the
 * session time reflects the new text.
 */
suspend fun SessionRepository2.saveSession(sessionId: String, text: String) {
    if (sessionId.isBlank()) return
    if (text.isBlank()) return
    val truncated = SessionEntity.truncate(text)
    dataFor(this).insert(truncated, sessionId)
    val now = System.currentTimeMillis()
    dataFor(this).updateTime(
        now,
        sessionId
    )
}
