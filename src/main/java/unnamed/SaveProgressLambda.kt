/*
 * Writes a draft task's current state back onto its session message: the data JSON, a web-search
 * flag of 1 when any pages are selected, the status text and the current time. Tasks whose id is
 * zero or negative are skipped without touching the session.
 */
package unnamed

import com.solrodor.kmzs.session.model.SessionMessageCodec

class SaveProgressLambda(
    private val task: PptDraftState,
    private val owner: SessionRepository2,
) {
    suspend fun run() {
        if (task.taskId <= 0) return
        val session = owner.sessionFor(owner)
        session.updateMessage(
            id = task.taskId,
            dataJson = SessionMessageCodec.buildUserDataJson(task),
            webSearch = if (task.selectedPages.isNotEmpty()) 1 else 0,
            status = SessionMessageCodec.statusToText(task.statusCode),
            updateTime = System.currentTimeMillis()
        )
    }
}
