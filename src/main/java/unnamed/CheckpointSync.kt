package unnamed

class CheckpointSync(
    internal val persister: SessionRepository2 = SessionRepository2(),
) {
    suspend fun saveCheckpoint(taskId: Long, sessionId: String, requestId: String) {
        // A non-positive id or a blank session means there is no row to tie the identity to, so
        // nothing is written.
        if (taskId <= 0L || sessionId.isBlank()) {
            return
        }

        persister.updateIdentity(
            localId = taskId,
            sessionId = sessionId,
            requestId = requestId,
        )
    }

    suspend fun resumeAndCheckpoint(reply: Reply, seenSequence: Long): Long {
        // A negative sequence is stored as 0. The same clamped value is used for the saved row and
        // the cache job.
        val resumeState = reply.copy(lastEventId = seenSequence.coerceAtLeast(0L))
        val localId = saveAnswerArtifact(resumeState)
        // The cache job is scheduled only when the save returned a positive id.
        if (localId > 0) {
            persister.runLabeled("checkpointResume", TimedCacheInsertJob(localId, persister,
                    resumeState.text,
                    resumeState.thinking,
                    resumeState.lastEventId))
        }
        return localId
    }

    // Only rows whose two text fields are both filled are returned.
    suspend fun loadValidRows(sessionId: String): List<PptDraftState> =
        persister.getRoundsForRender(sessionId).filter { row ->
            row.primaryText.isNotBlank() && row.secondaryText.isNotBlank()
        }

    suspend fun saveAiPptArtifact(
        messageId: String,
        sessionId: String,
        requestId: String,
        status: SlidesDoc,
        localId: Long,
    ): Long {
        val state = PptDraftState().apply {
            roundId = localId
            updateTime = messageId
            this.sessionId = sessionId
            createdAt = requestId
            customLiveUrl = "assistant"
            maxRetries = "ppt_doc"
            extras = "ppt_doc"
            requestSource = "MODLIB_AI_PPT_V2"
            title = ""
            progressTracker = status
            // A failed status takes precedence over a completed one. Anything else is stored as 2.
            kind = when {
                status.status.isFailed -> 6
                status.status.isCompleted -> 3
                else -> 2
            }
        }

        // A positive id updates the existing row and keeps that id. Otherwise a placeholder is
        // inserted and its returned id is used.
        val effectiveLocalId = if (localId > 0L) {
            persister.runLabeled("updateArtifactData", DelayedMessageUpdater(state, persister))
            localId
        } else {
            persister.insertAssistantPlaceholder(state)
        }
        // This uses the effective id, so a freshly inserted row is checkpointed as well.
        saveCheckpoint(effectiveLocalId, sessionId, requestId)

        // The document saver runs only when a ppt id exists.
        if (status.pptId.isNotBlank()) {
            CoroutineLauncher.runOn(AppDispatchers.io,
                SlidesDocSaver(status, messageId,
                    effectiveLocalId))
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
        // Page ids are stored only once the outline is completed. Until then every page's id is
        // blanked.
        val persistedSlides = if (status.status == ArtifactStatus.COMPLETED) {
            status
        } else {
            status.copy(pages = status.pages.map { it.copy(pageId = "") })
        }
        val state = PptDraftState().apply {
            roundId = localId
            updateTime = messageId
            this.sessionId = sessionId
            createdAt = requestId
            customLiveUrl = "assistant"
            maxRetries = "ppt_outline"
            extras = "ppt_outline"
            requestSource = "MODLIB_AI_PPT_V2"
            title = ""
            chatSession = persistedSlides
            kind = when (status.status) {
                ArtifactStatus.COMPLETED -> 3
                else -> 2
            }
        }

        val effectiveLocalId = if (localId > 0L) {
            persister.runLabeled("updateArtifactData", DelayedMessageUpdater(state, persister))
            localId
        } else {
            persister.insertAssistantPlaceholder(state)
        }
        saveCheckpoint(effectiveLocalId, sessionId, requestId)
        return effectiveLocalId
    }

    suspend fun saveAnswerArtifact(reply: Reply): Long {
        val state = PptDraftState().apply {
            roundId = reply.localId
            updateTime = reply.sessionId
            sessionId = reply.messageId
            createdAt = reply.requestId
            updatedAt = reply.lastEventId.coerceAtLeast(0L)
            customLiveUrl = "assistant"
            maxRetries = "assistant_answer"
            content = reply.text
            thinking = reply.thinking
            kind = when {
                reply.failed -> 6
                reply.done -> 3
                else -> 2
            }
            requestSource = "MODLIB_AI_PPT_V2"
            timeoutMs = reply.time
        }

        // A non-positive id means the row does not exist yet, so a placeholder is inserted.
        // Otherwise the existing row is finished in place.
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
            roundId = message.localId
            updateTime = message.sessionId
            sessionId = message.messageId
            createdAt = message.requestId
            customLiveUrl = "user"
            content = message.content
            // User rounds are always stored with kind 3, whatever the reply state.
            kind = 3
            requestSource = "MODLIB_AI_PPT_V2"
            timeoutMs = message.time
            metadata = message.metadata
            // The list is copied, so later changes to message.files do not reach the stored state.
            selectedPages = ArrayList(message.files)
        }

        val localId = if (message.localId <= 0L) {
            persister.insertUserRound(state)
        } else {
            persister.updateUserData(state)
            message.localId
        }
        saveCheckpoint(localId, message.messageId, message.requestId)
        return localId
    }
}
