/*
 * Merges an incoming doc card message with any stored copy, resets restored active tasks, saves
 * the card, then reports success and waits until the save settles.
 */
package unnamed

/**
 * 异步持久化任务的协程
 * 
 * @param repository 任务仓库
 * @param userId 用户ID
 * @param task 任务对象
 * @param card 会话ID为空时提供回退值
 */
suspend fun taskUpdateCoroutine(repository: DocRepository, userId: String, task: PersistDoc, card: DocCard) {
    var message = (task as PersistDocCard).message
    // 已存在的记录中非空的字段优先
    val existing = repository.findMessage(userId, message.id) as? DocMessage
    // The payload always comes from the stored copy, and a stored localId of zero or less falls
    // back to the incoming one.
    if (existing != null) {
        message = message.copy(
            localId = if (existing.localId <= 0L) message.localId else existing.localId,
            messageId = existing.messageId.ifBlank { message.messageId },
            sessionId = existing.sessionId.ifBlank { message.sessionId },
            payload = existing.payload,
            requestId = existing.requestId.ifBlank { message.requestId }
        )
    }
    // When restoring, a task with an ID and an active status restarts as PROCESSING with progress
    // 0 and both messages cleared.
    if (repository.restoreProcessing && message.payload.taskId.isNotBlank() && message.payload.status.isActive()) {
        message = message.copy(
            payload = message.payload.copy(status = DocStatus.PROCESSING, progress = 0, message = "", errorMessage = "")
        )
    }
    val messageId = repository.localDocPersistence.saveDocCard(
        userId = userId,
        sessionId = message.sessionId.ifBlank { card.sessionId },
        messageId = message.messageId,
        requestId = message.requestId,
        doc = message.payload,
        existingLocalId = message.localId
    )
    // Success pairs the task's message id with the messageId returned by the save above.
    repository.dispatch(userId, PersistSuccess(task.message.id, messageId))
    repository.awaitPersistSettled(userId, task.message.id, messageId)
}
