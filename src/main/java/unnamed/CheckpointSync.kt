/*
 * Persists chat rounds (user messages, assistant answers, slide outlines and slide docs) as
 * PptDraftState rows through one shared SessionRepository2, and keeps those rows' ids and times
 * current. Each save method fills a fresh PptDraftState. It then updates the existing row when the
 * given local id is positive, or inserts a new row and uses the id returned. Last, it calls
 * saveCheckpoint so the message and request ids are tied to that row. execute routes a
 * PersistAction to the matching save, and the last three methods run labelled repository work on
 * titles, update times and duplicate rows.
 */
package unnamed

/**
 * Every method goes through this one repository, so a test or caller can pass its own instance.
 */
class CheckpointSync(
    internal val persister: SessionRepository2 = SessionRepository2(),
) {
    /**
     * The identity write happens only after the row exists, which is why every save method calls
     * this last, with the id it resolved.
     */
    suspend fun saveCheckpoint(taskId: Long, messageId: String, requestId: String) {
        // A non-positive id or a blank message id means there is no row to tie the identity to,
        // so nothing is written.
        if (taskId <= 0L || messageId.isBlank()) {
            return
        }

        persister.updateIdentity(taskId, messageId, requestId)
    }

    suspend fun resumeAndCheckpoint(reply: Reply, seenSequence: Long): Long {
        // A negative sequence is clamped, so -5 is stored as 0 and 12 stays 12.
        val resumeState = reply.copy(lastEventId = seenSequence.coerceAtLeast(0L))
        val localId = saveAnswerArtifact(resumeState)
        // The cache job is queued only when the answer row resolved to a positive id. It gets the
        // clamped event id, not the raw seenSequence.
        if (localId > 0) {
            persister.runLabeled("checkpointResume", TimedCacheInsertJob(localId, persister,
                    resumeState.text,
                    resumeState.thinking,
                    resumeState.lastEventId))
        }
        return localId
    }

    // Only rows that carry both a message id and a request id are returned.
    suspend fun loadValidRows(sessionId: String): List<PptDraftState> =
        persister.getRoundsForRender(sessionId).filter { row ->
            row.content.isNotBlank() && row.answer.isNotBlank()
        }

    /**
     * Also takes a localId: a positive one updates that row, and 0 or less inserts a new assistant
     * row.
     */
    suspend fun saveAiPptArtifact(
        messageId: String,
        sessionId: String,
        requestId: String,
        status: SlidesDoc,
        localId: Long,
    ): Long {
        val state = PptDraftState().apply {
            taskId = localId
            content = messageId
            title = sessionId
            answer = requestId
            summary = "assistant"
            prompt = "ppt_doc"
            source = "ppt_doc"
            sourceUrl = "MODLIB_AI_PPT_V2"
            pageTitle = ""
            progressTracker = status
            // A failed status takes precedence over a completed one. Anything else is stored as 2.
            // The PptDraftState field; the parameter status is the doc.
            this.status = when (status.status) {
                ArtifactStatus.FAILED -> 6
                ArtifactStatus.COMPLETED -> 3
                else -> 2
            }
        }

        // For example, localId 0 inserts a placeholder and its returned id is used from here on,
        // while localId 42 finishes row 42 and returns 42.
        val effectiveLocalId = if (localId > 0L) {
            persister.finishMessage(state)
            localId
        } else {
            persister.insertAssistantPlaceholder(state)
        }
        saveCheckpoint(effectiveLocalId, messageId, requestId)

        // A doc with no pptId is saved only as the row above; otherwise SlidesDocSaver is handed
        // to CoroutineLauncher on the io dispatcher.
        if (status.pptId.isNotBlank()) {
            CoroutineLauncher.runOn(AppDispatchers.io) {
                SlidesDocSaver(status, messageId,
                    effectiveLocalId).run()
            }
        }
        return effectiveLocalId
    }

    suspend fun saveOutlineArtifact(
        messageId: String,
        sessionId: String,
        requestId: String,
        status: SlidesOutline,
        localId: Long,
    ): Long {
        // Only a completed outline keeps its page ids. Any other status stores a copy with every
        // pageId set to empty, while the caller's outline is left as it was.
        val persistedSlides = if (status.status == ArtifactStatus.COMPLETED) {
            status
        } else {
            status.copy(pages = status.pages.map { it.copy(pageId = "") })
        }
        val state = PptDraftState().apply {
            taskId = localId
            content = messageId
            title = sessionId
            answer = requestId
            summary = "assistant"
            prompt = "ppt_outline"
            source = "ppt_outline"
            sourceUrl = "MODLIB_AI_PPT_V2"
            pageTitle = ""
            chatSession = persistedSlides
            this.status = when (status.status) {
                ArtifactStatus.FAILED -> 6
                ArtifactStatus.COMPLETED -> 3
                else -> 2
            }
        }

        val effectiveLocalId = if (localId > 0L) {
            persister.finishMessage(state)
            localId
        } else {
            persister.insertAssistantPlaceholder(state)
        }
        saveCheckpoint(effectiveLocalId, messageId, requestId)
        return effectiveLocalId
    }

    suspend fun saveAnswerArtifact(reply: Reply): Long {
        val state = PptDraftState().apply {
            taskId = reply.localId
            title = reply.sessionId
            content = reply.messageId
            answer = reply.requestId
            // Same clamp as in resumeAndCheckpoint, so a negative event id is stored as 0.
            createdAt = reply.lastEventId.coerceAtLeast(0L)
            summary = "assistant"
            prompt = "assistant_answer"
            pageTitle = reply.text
            tag = reply.thinking
            status = when {
                reply.failed -> 6
                reply.done -> 3
                else -> 2
            }
            sourceUrl = "MODLIB_AI_PPT_V2"
            createTime = reply.time
        }

        // The test is written as <= 0 here but splits the same way as the other saves: a positive
        // localId is updated and kept.
        val localId = if (reply.localId <= 0L) {
            persister.insertAssistantPlaceholder(state)
        } else {
            persister.finishMessage(state)
            reply.localId
        }
        saveCheckpoint(localId, reply.messageId, reply.requestId)
        return localId
    }

    suspend fun saveUserArtifact(message: UserMessage): Long {
        val state = PptDraftState().apply {
            taskId = message.localId
            title = message.sessionId
            content = message.messageId
            answer = message.requestId
            summary = "user"
            pageTitle = message.content
            // User rounds are always stored with status 3, whatever the reply state.
            status = 3
            sourceUrl = "MODLIB_AI_PPT_V2"
            createTime = message.time
            extras = message.inputParams
            // Only the AskFile entries of message.files are kept, in a new list.
            selectedPages = ArrayList(message.files.filterIsInstance<AskFile>())
        }

        // User rows use insertUserRound and updateUserData, not the assistant insert and finish
        // calls.
        val localId = if (message.localId <= 0L) {
            persister.insertUserRound(state)
        } else {
            persister.updateUserData(state)
            message.localId
        }
        saveCheckpoint(localId, message.messageId, message.requestId)
        return localId
    }

    /** Stores one card of conversation [key]; returns its local row id. */
    suspend fun execute(key: String, action: PersistAction): Long = when (action) {
        is PersistAction.User -> saveUserArtifact(action.message)
        is PersistAction.Reply -> saveAnswerArtifact(action.reply)
        is PersistAction.Doc -> saveAiPptArtifact(
            action.card.messageId,
            action.card.sessionId.ifBlank { action.sessionId },
            action.card.requestId,
            action.card.doc,
            action.card.localId,
        )
    }

    suspend fun saveTitle(sessionId: String, title: String) {
        // The title is matched by sessionId alone.
        persister.runLabeled("saveTitle") { persister.dataFor().updateTitle(title, sessionId) }
    }

    /** Records [statusAt], the time of the reply's generate status, on the message row of [messageId]. */
    suspend fun saveStatus(statusAt: Long, messageId: String, sessionId: String) {
        persister.runLabeled("saveStatus") {
            val db = persister.sessionFor().db
            // The bind order (statusAt, messageId, sessionId) must follow the three placeholders;
            // use closes the statement even if the update throws.
            db.compileStatement("UPDATE message SET update_time = ? WHERE message_id = ? AND session_id = ?").use { statement ->
                statement.bindLong(1, statusAt)
                statement.bindString(2, messageId)
                statement.bindString(3, sessionId)
                statement.executeUpdateDelete()
            }
        }
    }

    /**
     * After a pull a message can stand twice in [sessionId]: the local unsynced row and the
     * server's synced row of the same message id and event. The unsynced copies are removed;
     * returns how many rows went.
     */
    suspend fun normalizeMessages(sessionId: String): Int =
        persister.runLabeled("normalizeMessages") {
            val dao = persister.sessionFor()
            // Example: rows A(m, e, syncSeq 0), B(m, e, syncSeq 7) and C(n, e, syncSeq 0). Group
            // (m, e) has a synced row, so A's id is collected. Group (n, e) has none, so C stays.
            // Rows with a blank message id are never grouped or deleted.
            val duplicates = dao.listBySession(sessionId)
                .filter { it.messageId.isNotBlank() }
                .groupBy { it.messageId to it.event }
                .values
                .filter { rows -> rows.any { it.syncSeq > 0L } }
                .flatMap { rows -> rows.filter { it.syncSeq == 0L }.map { it.id } }
            // An empty list skips the delete call, and a null result from runLabeled is reported
            // as 0.
            if (duplicates.isEmpty()) 0 else dao.deleteByIds(sessionId, duplicates)
        } ?: 0
}
