package unnamed

/**
 * Writes the AI PPT chat's unfinished rows back to the database when the screen goes away: the
 * partly streamed outline text and the state of a still running task message.
 */
class OutlinePersister(val uiState: ChatState, val repository: ArtifactStore) {

    /** Saves the streamed outline (content) and reasoning text of [message]'s row. */
    suspend fun saveOutlineContent(message: PptDraftState) {
        if (message.taskId <= 0L) return
        repository.persister.runLabeled("saveOutlineContent") {
            repository.persister.messageDao.updateStreamContent(
                message.content,
                message.thinkText,
                0L,
                System.currentTimeMillis(),
                message.taskId
            )
        }
    }

    /** Stores [message]'s final status through the store. */
    suspend fun finishMessage(message: PptDraftState) = repository.finishMessage(message)

    /** Saves [message]'s status and data. */
    suspend fun saveChatContent(message: PptDraftState) {
        if (message.taskId <= 0L) return
        repository.finishMessage(message)
        repository.updateMessage(message)
    }
}
