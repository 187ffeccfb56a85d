package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * Storage of the AI PPT chat: writes the round's messages and its session through the current
 * user's [SessionRepository2], keeps the task rows (PptTaskDao) and cancels remote tasks.
 */
class ArtifactStore {
    val persister = SessionRepository2()

    /** Stores the user's message; its row id becomes the message's taskId. */
    suspend fun insertUserMessage(message: PptDraftState): Long {
        val rowId = persister.insertUserRound(message)
        if (rowId > 0L) message.taskId = rowId
        return rowId
    }

    /** Stores the assistant's placeholder; its row id becomes the message's taskId. */
    suspend fun insertAiMessage(message: PptDraftState): Long {
        val rowId = persister.insertAssistantPlaceholder(message)
        if (rowId > 0L) message.taskId = rowId
        return rowId
    }

    suspend fun finishMessage(message: PptDraftState) = persister.finishMessage(message)

    suspend fun updateMessage(message: PptDraftState) = persister.updateUserData(message)

    /** Deletes the message rows with these ids (new SQL, values bound). */
    suspend fun deleteChatItems(ids: List<Long>) = persister.runLabeled("deleteChatItems") {
        val db = persister.messageDao.db
        db.compileStatement("DELETE FROM message WHERE id = ?").use { statement ->
            ids.forEach { id ->
                statement.bindLong(1, id)
                statement.executeUpdateDelete()
            }
        }
    }

    suspend fun ensureLiveSession(sessionId: String, businessCode: String?, title: String): Boolean =
        persister.ensureLiveSession(sessionId, businessCode, title)

    suspend fun updateSessionTitle(sessionId: String, title: String) = persister.runLabeled("updateSessionTitle") {
        persister.dataFor().updateTitle(title, sessionId)
    }

    /** Moves the session's update time to [time] so it sorts as the latest. */
    suspend fun touchSession(sessionId: String, time: Long) = persister.runLabeled("touchSession") {
        val dao = persister.dataFor()
        val session = dao.getSession(sessionId) ?: return@runLabeled 0
        session.updateTime = time
        dao.update(session)
    }

    /**
     * Stores a stopped round: a reply or task still running (status 0, 1, 2 or 7) is saved as
     * stopped (4), and a generating task row (state 0) as cancelled (4).
     */
    suspend fun cancelRound(aiMsg: AiReply?, outlineCctId: Long, taskItem: PptTaskItem?, taskCctId: Long) {
        val reply = aiMsg?.content
        if (reply != null && reply.taskId == outlineCctId && reply.status in RUNNING) {
            reply.status = 4
            finishMessage(reply)
        }
        if (taskItem == null) return
        val message = taskItem.content
        if (message.taskId == taskCctId && message.status in RUNNING) {
            message.status = 4
            finishMessage(message)
        }
        val task: PptTaskEntity = taskItem.task
        if (task.state == 0) {
            task.state = 4
            persister.runLabeled("cancelTaskRow") { PptTaskDao.get().updateTask(task) }
        }
    }

    suspend fun cancelRemoteTask(taskId: String): Boolean = AiPptRemoteRepository.cancelTask(taskId)

    private companion object {
        val RUNNING = setOf(0, 1, 2, 7)
    }
}
