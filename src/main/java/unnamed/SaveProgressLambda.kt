package unnamed

import com.solrodor.kmzs.session.model.SessionMessageCodec

class SaveProgressLambda(
    private val task: PptDraftState,
    private val owner: SessionRepository2,
) {
    suspend fun run() {
        // Non-positive ids have no stored message to update, so nothing is written.
        if (task.taskId <= 0) return
        val session = SessionRepository2.sessionFor(owner)
        session.updateMessage(
            messageId = task.taskId,
            userDataJson = SessionMessageCodec.buildUserDataJson(task),
            hasCover = if (task.selectedPages.isNotEmpty()) 1 else 0,
            statusText = SessionMessageCodec.statusToText(task.statusCode),
            updatedAtEpochMs = System.currentTimeMillis()
        )
    }
}
