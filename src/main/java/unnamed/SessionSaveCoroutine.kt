package unnamed

import com.solrodor.kmzs.repository.db.entity.SessionEntity

/**
 * A blank id or blank text writes nothing. The timestamp update always follows the preview write,
 * so the session time reflects the new text.
 */
suspend fun SessionRepository2.saveSession(sessionId: String, text: String) {
    if (sessionId.isBlank()) return
    if (text.isBlank()) return
    val truncated = SessionEntity.normalize(text)
    dataFor(this).updateLastPreview(truncated, sessionId)
    val now = System.currentTimeMillis()
    val dao = dataFor(this)
    dao.getSession(sessionId)?.let {
        it.updateTime = now
        dao.update(it)
    }
}
