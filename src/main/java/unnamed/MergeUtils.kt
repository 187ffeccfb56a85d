package unnamed

/** The state a slides chat action leads to, and the effects the chat sender must carry out. */
internal data class SlidesReduction(val state: SlidesChatState, val effects: List<SlidesEffect> = emptyList())

/**
 * The slides chat reducer: folds one action (see [ActionSink]) into a conversation's state. It is
 * pure; persistence, polling and navigation come back as effects.
 */
internal object MergeUtils {

    fun reduce(state: SlidesChatState, action: Any): SlidesReduction = when (action) {
        is SessionPreparedEvent -> SlidesReduction(state.copy(sessionId = action.sessionId, createPanelExpanded = action.expandPanel))
        is ConversationRestored -> SlidesReduction(state.copy(sessionId = action.sessionId.ifBlank { state.sessionId }))
        is EndAction -> {
            // A local session that the server has now named is rekeyed in the store.
            val rekey = if (state.sessionId.startsWith("local_") && action.sessionId.isNotBlank() && action.sessionId != state.sessionId) {
                listOf(RekeySession(state.sessionId, action.sessionId))
            } else emptyList()
            SlidesReduction(
                state.copy(
                    sessionId = action.sessionId.ifBlank { state.sessionId },
                    roundMessageId = action.messageId.ifBlank { state.roundMessageId },
                    roundRequestId = action.requestId.ifBlank { state.roundRequestId },
                    messages = if (rekey.isEmpty()) state.messages else state.messages.map { rekeyCard(it, action.sessionId) },
                ),
                rekey,
            )
        }
        is SendStarted -> SlidesReduction(
            state.copy(
                sending = true,
                reviseSourcePptId = action.reviseSourcePptId,
                roundProducts = if (action.expectDoc) setOf(RoundProduct.DOC) else emptySet(),
                roundOrigin = action.origin,
                roundDocPptId = "",
                roundMessageId = "",
                roundRequestId = "",
                lastEventId = -1L,
                networkInterrupted = false,
                thoughtDone = false,
                awaitFirstDoc = action.awaitFirstDoc,
                // A round that brings the conversation's first doc opens it as a first generation.
                firstGenerate = state.messages.none { it is DocCard },
            )
        )
        is ResumeStarted -> SlidesReduction(state.copy(sending = true, networkInterrupted = false))
        is UserAppended -> SlidesReduction(state.copy(messages = state.messages + action.item, pendingStartedAt = action.item.time), listOf(PersistUser(action.item)))
        is ReplyAppended -> SlidesReduction(state.copy(messages = upsert(state.messages, action.item)))
        is SlidesTextDelta -> SlidesReduction(updateReply(state, action.itemId) { it.copy(text = it.text + action.text) })
        is ThinkingDelta -> SlidesReduction(updateReply(state, action.itemId) { it.copy(thinking = it.thinking + action.text) })
        is ReplySnapshotApplied -> finishReply(
            updateReply(state, action.itemId) { it.copy(text = action.text, thinking = action.thinking.ifBlank { it.thinking }, done = true, failed = action.failed, errorText = if (action.failed) action.text else it.errorText) },
            action.itemId,
        )
        is SendFinished -> {
            // The round's reply is closed; an empty one shows the given text.
            val reply = roundReply(state)
            if (reply == null) SlidesReduction(state.copy(sending = false, thoughtDone = true))
            else finishReply(updateReply(state, reply.id) { it.copy(done = true, text = if (it.hasContent()) it.text else action.emptyReplyText) }, reply.id)
        }
        is DialogueDoneEvent -> {
            val reply = roundReply(state)
            if (reply == null) SlidesReduction(state.copy(sending = false, thoughtDone = true))
            else finishReply(updateReply(state, reply.id) { it.copy(done = true) }, reply.id)
        }
        is SendFailed -> {
            val failed = updateReply(state, action.itemId) {
                it.copy(failed = true, networkError = action.network, errorText = action.message)
            }.copy(networkInterrupted = action.network, awaitFirstDoc = false, pendingCardId = "")
            finishReply(failed, action.itemId)
        }
        is OutlineUpdated -> {
            val existing = state.messages.firstOrNull { it.id == action.itemId } as? OutlineCard
            val card = existing?.copy(outline = action.outline) ?: OutlineCard(
                action.itemId, 0L, state.roundMessageId, state.sessionId, System.currentTimeMillis(), action.outline, state.roundRequestId, 0L,
            )
            SlidesReduction(state.copy(messages = upsert(state.messages, card)), listOf(PersistOutline(card)))
        }
        is DocUpdated -> applyDoc(state, action.itemId, action.itemId, action.doc)
        is PendingCardRebound -> applyDoc(state.copy(pendingCardId = ""), action.pendingId, action.pptId, action.doc)
        is PollTick -> applyDoc(state, action.pptId, action.pptId, action.doc)
        is PollStartedEvent -> SlidesReduction(
            state.copy(pollingDocs = state.pollingDocs + (action.poll.pptId to PollingDoc(action.poll.messageId, action.poll.startedAt)))
        )
        is PollStoppedEvent -> SlidesReduction(state.copy(pollingDocs = state.pollingDocs - action.pptId), listOf(StopPollTimer(action.pptId)))
        is CiteChanged -> SlidesReduction(
            state.copy(citedPageIds = if (action.pageIds.isEmpty()) state.citedPageIds - action.pptId else state.citedPageIds + (action.pptId to action.pageIds))
        )
        is ChatReturnStickConsumed -> SlidesReduction(state.copy(chatReturnStickToLatest = false))
        is ItemsLoaded -> SlidesReduction(
            state.copy(
                sessionId = action.sessionId,
                messages = action.items,
                sending = false,
                // An unfinished round is kept as interrupted, so it can be resumed.
                networkInterrupted = action.resume != null,
                roundMessageId = action.resume?.messageId.orEmpty(),
                roundRequestId = action.resume?.requestId.orEmpty(),
                lastEventId = action.resume?.lastEventId ?: -1L,
                currentPptId = state.currentPptId.ifBlank { action.items.filterIsInstance<DocCard>().lastOrNull()?.doc?.pptId.orEmpty() },
            )
        )
        is SendCancelledEvent -> {
            val reply = roundReply(state)
            if (reply == null) SlidesReduction(state.copy(sending = false))
            else finishReply(updateReply(state, reply.id) { it.copy(done = true) }, reply.id)
        }
        is ResumeAborted -> SlidesReduction(state.copy(networkInterrupted = false))
        // When the network comes back, an interrupted round is resumed.
        is NetworkAvailabilityChanged -> SlidesReduction(state, if (action.available && state.isRecoverable()) listOf(SyncRequested) else emptyList())
        is CurrentPptChangedEvent -> SlidesReduction(state.copy(currentPptId = action.pptId))
        is PageVisibilityChanged -> SlidesReduction(state.copy(docScreenVisible = action.visible))
        is ThinkToggled -> SlidesReduction(state.copy(thinkExpanded = state.thinkExpanded + (action.roundKey to action)))
        // ProgressUpdated and actions the slides chat does not reduce leave the state as it is.
        else -> SlidesReduction(state)
    }

    private fun upsert(messages: List<SlidesChatMessage>, card: SlidesChatMessage): List<SlidesChatMessage> {
        val index = messages.indexOfFirst { it.id == card.id }
        return if (index < 0) messages + card else messages.toMutableList().also { it[index] = card }
    }

    private fun updateReply(state: SlidesChatState, id: String, change: (Reply) -> Reply): SlidesChatState =
        state.copy(messages = state.messages.map { if (it is Reply && it.id == id) change(it) else it })

    /** The reply of the running round: the last reply that has not ended yet, else the last reply. */
    private fun roundReply(state: SlidesChatState): Reply? {
        val replies = state.messages.filterIsInstance<Reply>()
        return replies.lastOrNull { !it.done && !it.failed } ?: replies.lastOrNull()
    }

    /** Ends the round on the reply [id] and stores that reply. */
    private fun finishReply(state: SlidesChatState, id: String): SlidesReduction {
        val reply = state.messages.firstOrNull { it is Reply && it.id == id } as? Reply
        val next = state.copy(sending = false, thoughtDone = true)
        return SlidesReduction(next, if (reply != null) listOf(PersistReply(reply)) else emptyList())
    }

    private fun applyDoc(state: SlidesChatState, cardId: String, pptId: String, doc: SlidesDoc): SlidesReduction {
        val existing = state.messages.firstOrNull { it.id == cardId } as? DocCard
        val card = existing?.copy(id = pptId, doc = doc, pending = false)
            ?: DocCard(pptId, messageId = doc.messageId.ifBlank { state.roundMessageId }, sessionId = state.sessionId, doc = doc, requestId = state.roundRequestId)
        val messages = if (existing != null) state.messages.map { if (it.id == cardId) card else it } else state.messages + card
        val finished = doc.status.isFinished
        val effects = mutableListOf<SlidesEffect>(PersistDoc(card))
        // The first doc of a round that waits for one opens the doc page.
        if (state.awaitFirstDoc && pptId.isNotBlank()) effects += NavigateDoc(pptId, state.firstGenerate, state.roundOrigin.name)
        if (finished) effects += StopPollTimer(pptId)
        return SlidesReduction(
            state.copy(
                messages = messages,
                roundDocPptId = if (state.sending) pptId else state.roundDocPptId,
                currentPptId = state.currentPptId.ifBlank { pptId },
                awaitFirstDoc = if (pptId.isNotBlank()) false else state.awaitFirstDoc,
                pollingDocs = if (finished) state.pollingDocs - pptId else state.pollingDocs,
            ),
            effects,
        )
    }

    private fun rekeyCard(card: SlidesChatMessage, sessionId: String): SlidesChatMessage = when (card) {
        is UserMessage -> card.copy(sessionId = sessionId)
        is Reply -> card.copy(sessionId = sessionId)
        is DocCard -> card.copy(sessionId = sessionId)
        is OutlineCard -> card.copy(sessionId = sessionId)
    }
}
