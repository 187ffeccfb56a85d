package unnamed

/**
 * The AI PPT model's message store ([AiPptMviModel.persister]): the current user's
 * [SessionRepository2] under the name the model uses, with the writes the model's stream asks for.
 */
typealias UserDbRepository = SessionRepository2

/** Moves every message row of [oldSessionId] to the session id the stream reported (new SQL, values bound). */
suspend fun SessionRepository2.replaceSessionId(oldSessionId: String, newSessionId: String) =
    runLabeled("replaceSessionId") {
        if (oldSessionId.isBlank()) return@runLabeled 0
        messageDao.db.compileStatement("UPDATE message SET session_id = ? WHERE session_id = ?").use { statement ->
            statement.bindString(1, newSessionId)
            statement.bindString(2, oldSessionId)
            statement.executeUpdateDelete()
        }
    }

/**
 * Binds the remote task of the stream to the local card row [localId]: the row keeps the remote
 * task id (the project id when no task id came yet); [createTime] is the card's timestamp, kept as
 * the row's update time so the card does not move in the list.
 */
suspend fun SessionRepository2.bindRemoteTask(localId: Long, createTime: Long, meta: PptStreamMeta) =
    runLabeled("bindRemoteTask") {
        val remoteId = meta.taskId.ifBlank { meta.projectId }
        messageDao.db.compileStatement("UPDATE message SET message_id = ?, update_time = ? WHERE id = ?").use { statement ->
            statement.bindString(1, remoteId)
            statement.bindLong(2, if (createTime > 0L) createTime else System.currentTimeMillis())
            statement.bindLong(3, localId)
            statement.executeUpdateDelete()
        }
    }

/** Stores the message's new session id on its row (new SQL, values bound). */
suspend fun SessionRepository2.updateMessageModel(message: PptDraftState) =
    runLabeled("updateMessageModel") {
        if (message.taskId <= 0L) return@runLabeled 0
        messageDao.db.compileStatement("UPDATE message SET session_id = ? WHERE id = ?").use { statement ->
            statement.bindString(1, message.sessionId)
            statement.bindLong(2, message.taskId)
            statement.executeUpdateDelete()
        }
    }

/** Stores a reply card's text and status (the hint a task card shows). */
suspend fun SessionRepository2.saveMessage(message: PptDraftState) = finishMessage(message)

/** Stores an outline card's outline, create params and status. */
suspend fun SessionRepository2.updateArtifactData(message: PptDraftState) = finishMessage(message)
