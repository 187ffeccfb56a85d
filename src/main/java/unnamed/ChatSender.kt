/*
 * Runs the send and resume rounds of a slides chat and turns each streamed event into events
 * dispatched to the conversation with the same key. A host must set the lateinit lambdas first:
 * they supply conversation state and carry dispatched events, opened conversations and one-shot UI
 * effects. A round runs handleAction, then sendMessage or startSession, then sendUseCase.send with
 * dispatchEffect for each event, then a closing SendFinished, snapshot or failure; the effects the
 * state produces come back through handleEffects. The sessions map stops a second round from
 * starting on a busy key. Document polling timers are keyed by pptId and shared by all
 * conversations.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import com.solrodor.kmzs.repository.SyncDialogRepository
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * exportUseCase is a plain constructor parameter, not a property, so no method here can reach it.
 * The other collaborators are stored and used by the round, polling and persistence paths below.
 */
class ChatSender(private val sendUseCase: SendUseCase, private val pollUseCase: ActionDispatcher, private val saveOutlineUseCase: OutlineSubmitter, exportUseCase: SlidesExportManager, private val loadHistoryUseCase: SlidesDocSync, val writer: CheckpointSync, private val sendGate: ClawPptHelper) {
    /**
     * Returns the state held for a conversation key, or null when there is none; most methods here
     * return early on null.
     */
    internal lateinit var stateOf: (String) -> SlidesChatState?
    internal lateinit var foreground: () -> SlidesChatState
    /**
     * Read only by StartObserving, to restart the document polls recorded in every known
     * conversation.
     */
    internal lateinit var allStates: () -> List<SlidesChatState>
    /**
     * Looks up a conversation kept in the background by its session id, so openDocument can
     * restore it instead of loading history again.
     */
    internal lateinit var findBackground: (String) -> SlidesChatState?
    lateinit var dispatch: (String, Any) -> Unit
    /**
     * Delivers an event to the conversation with the given key when that conversation is being
     * opened or reset. openDocument and ResetChatAction call it with a fresh request id as the
     * key.
     */
    lateinit var open: (String, Any) -> Unit
    /**
     * Carries toasts and navigation out to the UI. handleEffects forwards such effects only while
     * the page is visible.
     */
    lateinit var emitUi: (Any) -> Unit
    var context: Context? = null
    @Volatile var resumePending = false
    @Volatile var refreshPending = false
    /** Set when the host page closes during a round: the running send ends at its next event. */
    @Volatile var stopRequested = false
    /** True while an unfinished reply left by a closed host page is being stored. */
    @Volatile var hasPendingReply = false
    private val docRepository = AppModules.docRepository
    private val network = SlidesNetworkMonitor
    private val reportTracker = AppLogReporter()
    internal val reporter: AppLogReporter get() = reportTracker
    /**
     * SupervisorJob keeps one failing child, such as a persistence write or a timer, from
     * cancelling the others. Main.immediate runs a launched block at once when the caller is
     * already on the main thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds one polling job per pptId. scheduleTimer cancels any earlier job for the same document
     * before it stores the new one.
     */
    private val timerJobs = ConcurrentHashMap<String, Job>()
    /**
     * Holds an entry for each conversation key while a send or resume round runs; its started flag
     * turns away a second round on that key.
     */
    internal val sessions = ConcurrentHashMap<String, SessionState2>()
    private var observing = true
    private var networkJob: Job? = null
    /**
     * The key of the conversation opened most recently. openDocument compares it after its
     * suspending history load and drops results that a newer open has replaced. Network
     * availability changes are dispatched to it.
     */
    @Volatile private var activeRequestId = ""

    /**
     * Saves the status time against the reply's message id. It does nothing when statusAt is zero
     * or negative, when no item has replyId, or when that item has no message id yet.
     */
    private suspend fun awaitGenerateStatus(key: String, replyId: String, statusAt: Long) {
        if (statusAt <= 0L) return
        val item = findItemById(key, replyId) ?: return
        if (item.messageId.isBlank()) return
        writer.saveStatus(statusAt, item.messageId, stateOf(key)?.sessionId.orEmpty())
    }

    /**
     * Called once for each streamed event. Throwing GenerationStopped here leaves the send
     * callback and ends the round through the GenerationStopped catch in runGeneration or
     * startSession. messageId is the id of the placeholder or resumed reply. Both callers pass the
     * session id as requestId.
     */
    internal fun dispatchEffect(key: String, effect: ContentPart, messageId: String, requestId: String) {
        if (stopRequested) throw GenerationStopped()
        when (effect) {
            is SessionRef -> {
                // A blank sessionId in the event falls back to requestId, which holds the session
                // id the caller passed.
                dispatch(key, EndAction(effect.sessionId.ifBlank { requestId }, effect.messageId, effect.requestId))
            }
            is TextContent -> {
                dispatch(key, SlidesTextDelta(messageId, effect.text))
            }
            is ThinkingPart -> {
                if (effect.text.isNotEmpty()) dispatch(key, ThinkingDelta(messageId, effect.text))
            }
            is ProgressState -> {
                dispatch(key, ProgressUpdated(effect.progress))
            }
            is OutlineReceived -> {
                // A blank outline id is made from the reply id: messageId "reply-1234" gives
                // "outline-reply-1234".
                val outlineId = effect.outline.outlineId.ifBlank { "outline-$messageId" }
                dispatch(key, OutlineUpdated(outlineId, effect.outline))
            }
            is OutlineBump -> {
                // The outline fetch runs in its own coroutine so the stream is not held up. Its
                // OutlineUpdated may therefore arrive after later events, and a failing fetch ends
                // only that child.
                scope.launch { dispatch(key, OutlineUpdated(effect.outlineId, pollUseCase.fetchOutline(effect.outlineId))) }
            }
            is DocWrapper -> {
                // A doc that arrives while a card is pending rebinds that card to the real pptId.
                // Otherwise the doc is stored under its pptId, or under the pending card id when
                // the pptId is blank.
                val pendingCardId = stateOf(key)?.pendingCardId.orEmpty()
                if (pendingCardId.isNotBlank() && effect.doc.pptId.isNotBlank()) dispatch(key, PendingCardRebound(pendingCardId, effect.doc.pptId, effect.doc))
                else dispatch(key, DocUpdated(effect.doc.pptId.ifBlank { pendingCardId }, effect.doc))
            }
            is ErrorPart -> {
                // 9127 marks the round so its final reply is fetched through the dialog sync.
                if (effect.code == 9127) sessions[key]?.cancelled = true
                else if (effect.network) {
                    // A network error fails the reply with the network message and releases the
                    // session, but the stream itself keeps running.
                    emitNetworkError(key, messageId)
                    releaseSession(key)
                } else {
                    // A message that only repeats the code is treated as empty: code 500 with
                    // message "500" gives the generic generation-failed text.
                    val raw = effect.message.takeUnless { it == effect.code.toString() }.orEmpty()
                        .ifBlank { ChatUtils.getString3(R.string.slides_fail_generate) }
                    // Only positive codes go through resolveErrorMessage; zero or negative codes
                    // keep the raw text.
                    val message = if (effect.code > 0) resolveErrorMessage(effect.code, raw) else raw
                    dispatch(key, SendFailed(effect.code, effect.network, messageId, message))
                    releaseSession(key)
                }
            }
            is SlidesArtifactError -> {
                // An artifact error does not fail the round. Its message is stored in
                // session.text, and retryOrShowError shows it in SendFinished when the stream
                // ends.
                val message = if (effect.code > 0) resolveErrorMessage(effect.code, effect.fallback) else effect.fallback
                if (message.isNotBlank()) sessions[key]?.text = message
            }
            is ReplyMarker -> {
                dispatch(key, ReplyMarkerEvent(effect.marker))
            }
            is DialogueDoneSignal -> {
                // The dialogue-done signal releases the session at once, without waiting for the
                // stream to close.
                dispatch(key, DialogueDoneEvent.INSTANCE)
                releaseSession(key)
            }
            is Handoff -> if (foreground().conversationKey == key) emitUi(effect.handoff)
            is ResetSignal -> {}
        }
    }

    /**
     * Merges a server reply with the local item that has the same replyId. Non-blank local fields
     * and a positive local time win, and done and failed always come from the local item. When no
     * local Reply matches, the remote reply is returned unchanged.
     */
    private fun mergeRemoteItem(key: String, remote: Reply): Reply {
        val local = findItemById(key, remote.replyId) as? Reply ?: return remote
        return remote.copy(
            time = if (local.time > 0) local.time else remote.time,
            messageId = local.messageId.ifBlank { remote.messageId },
            sessionId = local.sessionId.ifBlank { remote.sessionId },
            text = local.text.ifBlank { remote.text },
            requestId = local.requestId.ifBlank { remote.requestId },
            done = local.done,
            failed = local.failed,
        )
    }
    /**
     * Finds the user message that started a round. A blank id gives the last user message.
     * Otherwise it takes an exact user match, or the last user message at or before the item with
     * that id. For [U1, R1, U2, R2] and R1's id, take(2) gives U1. If nothing matches, it falls
     * back to the last user message.
     */
    private fun findAnchorMessage(state: SlidesChatState, messageId: String): UserMessage? {
        val users = state.messages.filterIsInstance<UserMessage>()
        if (messageId.isBlank()) return users.lastOrNull()
        users.firstOrNull { it.messageId == messageId }?.let { return it }
        val index = state.messages.indexOfFirst { it.messageId == messageId }
        if (index >= 0) return state.messages.take(index + 1).filterIsInstance<UserMessage>().lastOrNull()
        return users.lastOrNull()
    }
    /**
     * Picks the reply to resume in this order: the reply of the current round, then the last
     * failed reply, then the last reply, then the literal "reply-resume" when there are no
     * replies.
     */
    private fun findReplyResumeId(state: SlidesChatState): String {
        val replies = state.messages.filterIsInstance<Reply>()
        return replies.lastOrNull { it.messageId == state.roundMessageId }?.replyId
            ?: replies.lastOrNull { it.failed }?.replyId
            ?: replies.lastOrNull()?.replyId
            ?: "reply-resume"
    }
    /**
     * confirmCreateNew defaults to true when the options carry an outline id. sendMessage then
     * passes confirmCreateNew on as runGeneration's keepReturnStick and passes pptId as its
     * extraRequestId.
     */
    private suspend fun sendWithDefaults(
        key: String,
        options: SlidesSendOptions,
        confirmCreateNew: Boolean = options.outlineId.isNotBlank(),
        entry: ChatSheetType,
        trigger: String,
    ) = sendMessage(key, options, confirmCreateNew, options.pptId, entry, trigger)

    /**
     * Fetches the doc tied to a message once a synced answer is in. It skips the fetch when a
     * DocCard for that message already exists or the round already has a pptId. Failures are
     * logged and dropped, and a doc with a blank pptId is not dispatched.
     */
    private suspend fun loadDocFromMessage(key: String, messageId: String) {
        val state = stateOf(key) ?: return
        if (state.messages.any { it is DocCard && it.messageId == messageId }) return
        if (state.roundDocPptId.isNotBlank()) return
        val doc = runCatching { docRepository.fetchDocAsync(messageId, state.sessionId) }
            .onFailure { StringUtils.logError("load doc by message failed: ", it, LogHelper, "SlidesChatEffectHandler") }
            .getOrNull()
            ?: return
        if (doc.pptId.isNotBlank()) dispatch(key, DocUpdated(doc.pptId, doc))
    }

    /**
     * Opens a conversation in one of three ways: restore a background conversation, start a local
     * one without history, or load server history under a new request id.
     */
    private suspend fun openDocument(sessionId: String) {
        val background = if (sessionId.isNotBlank()) findBackground(sessionId) else null
        if (background != null) {
            // The restored conversation keeps its own key, which becomes the active one.
            activeRequestId = background.conversationKey
            open(background.conversationKey, ConversationRestored(sessionId))
            return
        }
        // The new id is recorded before the suspending load so the check after it can tell whether
        // a newer open has run since.
        val requestId = UUID.randomUUID().toString().also { activeRequestId = it }
        // Blank or local session ids have no server history. A blank id gets a new "local_" id.
        if (sessionId.isBlank() || sessionId.startsWith("local_")) {
            open(requestId, SessionPreparedEvent(sessionId.ifBlank { "local_${UUID.randomUUID()}" }, true))
            return
        }
        // A failed history load opens the conversation empty instead of failing.
        val items = runCatching {
            loadHistoryUseCase.refreshSession(sessionId)
        }.getOrElse {
            emptyList()
        }
        if (activeRequestId != requestId) return
        // The reply to offer for resuming is the last one that is neither done nor failed, has a
        // positive lastEventId, and has request, message and non-local session ids.
        val resume = items.filterIsInstance<Reply>().lastOrNull {
            !it.done && !it.failed && it.lastEventId > 0 && it.requestId.isNotBlank() && it.messageId.isNotBlank() && it.sessionId.isNotBlank() && !it.sessionId.startsWith("local_")
        }
        open(requestId, ItemsLoaded(sessionId, items, resume?.let { SlidesLeaveResume(it.messageId, it.requestId, it.lastEventId) }))
        // Cards that failed or were cancelled are never polled. Cards still citing, without
        // content, processing or in draft get a new timer that starts from now.
        items.filterIsInstance<DocCard>().filter {
            val doc = it.doc
            when {
                doc.status == ArtifactStatus.FAILED || doc.status == ArtifactStatus.CANCELLED -> false
                doc.citePending || !doc.hasContent || doc.status == ArtifactStatus.PROCESSING || doc.status == ArtifactStatus.DRAFT -> true
                else -> false
            }
        }.forEach { card ->
            if (card.doc.pptId.isNotBlank()) scheduleTimer(requestId, sessionId, card.doc.pptId, card.messageId, System.currentTimeMillis())
        }
    }
    // Helpers.
    fun checkNetwork(context: Context): Boolean {
        // Returns true when ClawPptHelper allows access; otherwise it reports the source and
        // returns false.
        if (ClawPptHelper.checkPptAccess(context)) return true
        reportTracker.reportSource()
        return false
    }
    private fun emitNetworkError(key: String, messageId: String) = dispatch(key, SendFailed(1001, true, messageId, SlidesExportManager.getErrorMessage(1001, BizType.DEFAULT)))
    /**
     * Walks the whole cause chain, so an IOException wrapped at any depth shows the network error.
     * Any other failure shows its message, or the generic text when it has none.
     */
    private fun emitFailure(key: String, messageId: String, throwable: Exception) {
        var current: Throwable? = throwable
        while (current != null) { if (current is IOException) { emitNetworkError(key, messageId); return }; current = current.cause }
        dispatch(key, SendFailed(0, false, messageId, throwable.message ?: ChatUtils.getString3(R.string.slides_fail_generate)))
    }
    /**
     * Besides stopping the poll, this cancels the job of any round still running on the key. The
     * toast goes out only for a non-blank requestId, and scheduleTimer always passes "".
     */
    private fun finishRequest(key: String, messageId: String, requestId: String, success: Boolean) {
        dispatch(key, PollStoppedEvent(messageId, requestId, true, success))
        sessions[key]?.job?.cancel(); if (requestId.isNotBlank()) notifyIfForeground(key, requestId)
    }
    /**
     * Runs after a stream ends normally. A round flagged cancelled fetches its final answer
     * through the dialog sync; otherwise SendFinished shows the collected text or the empty-reply
     * text.
     */
    private suspend fun retryOrShowError(key: String, session: SessionState2, messageId: String) {
        if (session.cancelled) pollSyncDialog(key, messageId) else dispatch(key, SendFinished(session.text.ifBlank { ChatUtils.getString3(R.string.slides_error_empty_reply) }))
    }
    /**
     * Code 9402 keeps the fallback or uses the doc-not-ready text. Other codes use their mapped
     * string resource when there is one, then the fallback, then the generic request error
     * message.
     */
    private fun resolveErrorMessage(code: Int, fallback: String): String {
        if (code == 9402) return fallback.ifBlank { ChatUtils.getString3(R.string.slides_error_doc_not_ready) }
        val res = SlidesExportManager.getErrorStringRes(code, BizType.DEFAULT)
        return if (res != null) ChatUtils.getString3(res.toInt()) else fallback.ifBlank { SlidesExportManager.getRequestErrorMessage() }
    }
    /**
     * Handles effects in list order. Persistence, polling and title work is launched on scope and
     * does not hold up the loop. UI effects are dropped while the page is not visible. PersistDoc
     * uses the session id of the state passed in.
     */
    internal fun handleEffects(key: String, effects: List<SlidesEffect>, state: SlidesChatState, visible: Boolean) {
        for (effect in effects) {
            when (effect) {
                is PersistUser -> scope.launch { writer.execute(key, PersistAction.User(effect.item)) }
                is PersistReply -> scope.launch { writer.execute(key, PersistAction.Reply(mergeRemoteItem(key, effect.item))) }
                is PersistDoc -> scope.launch { writer.execute(key, PersistAction.Doc(effect.item, state.sessionId)) }
                is SaveStatus -> scope.launch { awaitGenerateStatus(key, effect.replyId, effect.statusAt) }
                is PollRequest -> scope.launch { pollUseCase.poll(effect) }
                is StopPoll -> scope.launch { pollUseCase.stopPoll(effect) }
                is UpdateTitle -> scope.launch { writer.saveTitle(effect.sessionId, effect.title) }
                is RekeySession -> scope.launch { RekeySessionLambda(this@ChatSender, effect)(this) }
                is StartPollEvent -> scheduleTimer(key, state.sessionId, effect.pptId, effect.messageId, System.currentTimeMillis())
                is StopPollTimer -> timerJobs.remove(effect.pptId)?.cancel()
                is NavigateDoc -> if (visible) emitUi(OpenDocEffect(effect.pptId, effect.entry, effect.firstGenerate))
                is DismissDoc -> if (visible) emitUi(DismissEffect)
                is ShowToastEvent -> if (visible) emitUi(ToastEvent(effect.message))
                is OpenAiPptRequest -> if (visible) emitUi(OpenAiPptEffect(effect.request))
                is SyncRequested -> scope.launch { startSession(key, true) }
                else -> {}
            }
        }
    }
    // Actions.
    internal suspend fun handleAction(action: PageReference, state: SlidesChatState) {
        // Each branch that starts a round returns that round's suspend call, so the caller
        // suspends until the round ends.
        val key = state.conversationKey
        when (action) {
            is SendRequest -> return sendWithDefaults(key, action.options, entry = action.origin, trigger = action.trigger)
            is OpenCardEvent -> return sendWithDefaults(key, SlidesSendOptions(ChatUtils.getString3(R.string.slides_generate_from_outline), state.sessionId, templateId = action.templateId, templateStyle = action.templateStyle, outlineId = action.outlineId), true, action.origin, action.trigger)
            is ReviseDocEvent -> {
                val current = stateOf(key)
                // A recoverable conversation resumes its interrupted round instead of sending the
                // revision.
                if (current != null && current.isRecoverable()) return startSession(key, false)
                return sendMessage(key, SlidesSendOptions(action.content, state.sessionId, templateId = action.templateId, pptId = action.pptId, pageIds = action.pageIds), true, action.pptId, action.origin, action.trigger)
            }
            is SaveOutline -> runCatching { saveOutlineUseCase.submitOutline(state.sessionId, action.outlineId, action.pages) }
                .onSuccess { dispatch(key, OutlineUpdated(action.outlineId, it)) }
                .onFailure { emitUi(ToastEvent(it.message ?: "保存失败")) }
            is CitePage -> state.citedPageIds[action.pptId].orEmpty().let { if (action.pageId !in it) dispatch(key, CiteChanged(action.pptId, it + action.pageId)) }
            is UncitePage -> dispatch(key, CiteChanged(action.pptId, state.citedPageIds[action.pptId].orEmpty() - action.pageId))
            is OpenDoc -> dispatch(key, CurrentPptChangedEvent(action.pptId, action.entry))
            is PageVisibilityEvent -> dispatch(key, PageVisibilityChanged(action.displayedInCurrentPage))
            is ToggleThink -> dispatch(key, ThinkToggled(action.roundKey, action.expanded, action.phase))
            is ResetChatAction -> { val requestId = UUID.randomUUID().toString().also { activeRequestId = it }; open(requestId, SessionPreparedEvent("local_${UUID.randomUUID()}", true)) }
            is Bootstrap -> return openDocument(action.sessionId.ifBlank { state.sessionId })
            is RetryEvent -> {
                val current = stateOf(key)
                if (current != null && current.isRecoverable()) return startSession(key, false)
                // No anchor means there is nothing to resend, so only a toast is shown.
                val anchor = findAnchorMessage(state, action.pptId)
                if (anchor == null) {
                    emitUi(ToastEvent(ChatUtils.getString3(R.string.slides_fail_generate)))
                    return
                }
                var options = anchor.options.copy(content = anchor.content, sessionId = state.sessionId)
                val params = anchor.inputParams
                // With stored input params the options are rebuilt from them: missing keys become
                // empty strings, pageIds are turned to strings with nulls dropped, and media and
                // the think and search flags come from the stored options.
                if (params.isNotEmpty()) {
                    val base = anchor.options
                    options = SlidesSendOptions(
                        anchor.content,
                        state.sessionId,
                        params["language"]?.toString().orEmpty(),
                        params["pageNums"]?.toString().orEmpty(),
                        params["templateId"]?.toString().orEmpty(),
                        params["templateStyle"]?.toString().orEmpty(),
                        params["outlineId"]?.toString().orEmpty(),
                        params["pptId"]?.toString().orEmpty(),
                        (params["pageIds"] as? List<*>)?.mapNotNull { item -> item?.toString() }.orEmpty(),
                        base.images,
                        base.files,
                        base.localFiles,
                        thinkEnable = options.thinkEnable,
                        webSearchEnable = options.webSearchEnable,
                    )
                }
                sendWithDefaults(key, options, entry = action.origin, trigger = action.trigger)
            }
            is ClearHistoryAction -> dispatch(key, ChatReturnStickConsumed.INSTANCE)
            is AbortResume -> dispatch(key, ResumeAborted)
            is StartObserving -> {
                observing = true
                // Restarts every poll that a conversation state records, using its original
                // startedAt so the interval policy carries on where it stopped.
                allStates().forEach { previous -> previous.pollingDocs.forEach { (pptId, poll) -> scheduleTimer(previous.conversationKey, previous.sessionId, pptId, poll.messageId, poll.startedAt) } }
                // The network callback is registered only once. registered turns true only when
                // registration succeeds; a failure is logged.
                if (!network.registered) {
                    network.lastAvailable = network.isAvailable()
                    runCatching { network.connectivityManager?.registerDefaultNetworkCallback(network.callback) }
                        .onSuccess { network.registered = true }
                        .onFailure { StringUtils.logError("register network callback failed: ", it, LogHelper, "SlidesNetworkMonitor") }
                }
                // Only one availability collector runs at a time. Each change goes to whichever
                // conversation is active when it is emitted.
                if (networkJob?.isActive == true) return; networkJob = scope.launch { network.availability.collect { dispatch(activeRequestId, NetworkAvailabilityChanged(it)) } } }
            is StopObserving -> {
                observing = false
                // Stopping cancels every document timer and the collector. registered turns false
                // even when unregistering throws.
                timerJobs.values.forEach { it.cancel() }
                timerJobs.clear()
                networkJob?.cancel()
                networkJob = null
                if (network.registered) {
                    runCatching { network.connectivityManager?.unregisterNetworkCallback(network.callback) }
                    network.registered = false
                }
            }
            else -> {}
        }
    }
    /**
     * Matches on the item id, which for replies is the replyId.
     */
    private fun findItemById(key: String, id: String) = stateOf(key)?.messages?.firstOrNull { it.id == id }
    internal val networkMonitor get() = network
    /** The sync resume of a conversation (as a SyncRequested effect starts it). */
    internal suspend fun syncFromServer(key: String) = startSession(key, true)

    /**
     * Runs one new round: it appends the user message and a placeholder reply, then streams the
     * reply into the placeholder.
     */
    private suspend fun runGeneration(
        key: String,
        session: SessionState2,
        options: SlidesSendOptions,
        keepReturnStick: Boolean,
        extraRequestId: String,
        entry: ChatSheetType,
        trigger: String,
    ) {
        val state = stateOf(key) ?: return
        // A busy conversation only gets a toast; sendMessage still removes the session entry
        // afterwards.
        if (state.isBusy) {
            emitUi(ToastEvent(ChatUtils.getString3(R.string.slides_busy)))
            return
        }
        val context = context
        reportTracker.reportSource()
        // The access check runs only when a context is set; without one the round goes ahead.
        if (context != null && !ClawPptHelper.checkPptAccess(context)) return
        // The session id comes from the options, then from the state, then from a new "local_" id.
        val sessionId = options.sessionId.ifBlank { state.sessionId }.ifBlank { "local_${UUID.randomUUID()}" }
        writer.persister.ensureLiveSession(sessionId, "MODLIB_AI_PPT_V2", options.content)
        // SessionPreparedEvent is sent only when the state has no session id yet.
        if (state.sessionId.isBlank()) dispatch(key, SessionPreparedEvent(sessionId, false))
        val created = System.currentTimeMillis()
        // Both ids come from the same clock value: 1234 gives "user-1234" and "reply-1234".
        val userId = "user-$created"
        val replyId = "reply-$created"
        // thinking and search are added as 1 or 0 only when their flags are not null.
        val commandParams = buildMap {
            putAll(options.toRequestMap())
            options.thinkEnable?.let { put("thinking", if (it) 1 else 0) }
            options.webSearchEnable?.let { put("search", if (it) 1 else 0) }
        }
        val sentOptions = options.copy(sessionId = sessionId)
        val userMessage = UserMessage(userId, 0L, "", sessionId, created, options.content, "", 0L, commandParams, sentOptions, MediaItemUtils.buildMediaItems(options))
        val placeholder = Reply(replyId, sessionId = sessionId, time = created)
        // These three dispatches come before the network check so that an offline failure has a
        // placeholder reply to attach to.
        dispatch(key, SendStarted(extraRequestId, keepReturnStick, entry, trigger))
        dispatch(key, UserAppended(userMessage))
        dispatch(key, ReplyAppended(placeholder))
        if (!network.isAvailable()) {
            emitNetworkError(key, replyId)
            return
        }
        val sendSession = options.copy(sessionId = sessionId)
        // The job is stored so finishRequest can cancel the round. The per-round fields are reset
        // before streaming.
        session.job = currentCoroutineContext()[Job]
        session.finished.set(false)
        session.text = ""
        session.cancelled = false
        stopRequested = false
        try {
            // A new round passes -1 and blank ids, where startSession passes the last event id,
            // session id and request id to continue a stream.
            sendUseCase.send(sendSession, state.copy(sending = false, pendingCardId = "", pollingDocs = emptyMap()), -1L, "", "") { event ->
                dispatchEffect(key, event, replyId, sessionId)
            }
            retryOrShowError(key, session, replyId)
        } catch (_: CancellationException) {
            dispatch(key, SendCancelledEvent)
        } catch (_: GenerationStopped) {
            notifyIfForeground(key, ChatUtils.getString3(R.string.slides_busy))
        } catch (throwable: Exception) {
            // A failure after a code 9127 event still fetches the final answer instead of showing
            // the error.
            if (session.cancelled) pollSyncDialog(key, replyId) else emitFailure(key, replyId, throwable)
        } finally {
            session.cancelled = false
            // The job is cleared only when it is still this coroutine's job, so a newer round's
            // job is left alone.
            if (session.job === currentCoroutineContext()[Job]) session.job = null
            releaseSession(key)
        }
    }

    /**
     * Fetches the final answer for a round. The message id comes from the round, or from the reply
     * whose replyId equals requestId.
     */
    private suspend fun pollSyncDialog(key: String, requestId: String) {
        val state = stateOf(key) ?: return
        val messageId = state.roundMessageId.ifBlank {
            (state.messages.filterIsInstance<Reply>().firstOrNull { it.replyId == requestId })?.messageId.orEmpty()
        }
        // A blank message id or a failed fetch leaves dialog null, and that ends in the
        // not-completed branch.
        val dialog = if (messageId.isBlank()) null else runCatching { SyncDialogRepository.fetchAnswerItem(messageId) }.getOrNull()
        val answer = dialog?.data?.answers?.firstOrNull()
        val status = answer?.status.orEmpty().ifBlank { dialog?.status.orEmpty() }
        // FAILED answers mark the reply failed with the mapped error text. A missing answer or any
        // status other than COMPLETED or FAILED ends the round with code 9127's message.
        if (answer == null || !status.equals("COMPLETED", ignoreCase = true)) {
            if (answer != null && status.equals("FAILED", ignoreCase = true)) {
                val code = answer.error?.code ?: -1
                val message = resolveErrorMessage(code, ChatUtils.getString3(R.string.slides_fail_generate))
                dispatch(key, ReplySnapshotApplied(requestId, message, "", true))
            } else {
                dispatch(key, SendFinished(resolveErrorMessage(9127, "")))
            }
            return
        }
        // A completed answer replaces the reply's text and thinking; then the round's doc is
        // loaded if it is still missing.
        dispatch(key, ReplySnapshotApplied(requestId, answer.text.orEmpty(), answer.thinkingContent.orEmpty(), false))
        loadDocFromMessage(key, messageId)
    }

    /**
     * compareAndSet lets only the first release of a round go on. A key with no session entry is
     * released too, because the comparison on null is not false.
     */
    private fun releaseSession(key: String) {
        if (sessions[key]?.finished?.compareAndSet(false, true) == false) return
        scope.launch { foregroundCheckDelay() }
    }

    /**
     * The session is removed only when the key still maps to this instance, so a newer session on
     * the same key survives.
     */
    private fun removeSession(key: String, session: SessionState2) {
        session.started.set(false)
        sessions.remove(key, session)
        dispatch(key, SessionClosedEvent)
    }

    /**
     * Resumes an interrupted round. The sync path, keepReturnStick true, needs a server session
     * id, round message and request ids and a positive lastEventId; the other path needs
     * isRecoverable.
     */
    private suspend fun startSession(key: String, keepReturnStick: Boolean) {
        val session = sessions.getOrPut(key) { SessionState2() }
        if (!session.started.compareAndSet(false, true)) {
            notifyIfForeground(key, ChatUtils.getString3(R.string.slides_busy))
            return
        }
        try {
            val state = stateOf(key) ?: return
            if (keepReturnStick) {
                if (state.sessionId.isBlank() ||
                    state.sessionId.startsWith("local_") ||
                    state.roundMessageId.isBlank() ||
                    state.roundRequestId.isBlank() ||
                    state.lastEventId <= 0L
                ) return
            } else if (!state.isRecoverable()) return
            if (!network.isAvailable()) {
                notifyIfForeground(key, SlidesExportManager.getErrorMessage(1001, BizType.DEFAULT))
                return
            }
            // The reply to resume and the user message that started the round supply the reply id
            // and the options that are sent again.
            val requestId = findReplyResumeId(state)
            val user = findAnchorMessage(state, state.roundMessageId)
            val baseOptions = user?.options ?: SlidesSendOptions()
            val options = baseOptions.copy(content = user?.content?.ifBlank { baseOptions.content } ?: baseOptions.content, sessionId = state.sessionId)
            dispatch(key, ResumeStarted.INSTANCE)
            session.job = currentCoroutineContext()[Job]
            session.cancelled = false
            session.finished.set(false)
            session.text = ""
            stopRequested = false
            try {
                sendUseCase.send(options, state.copy(sending = false, pendingCardId = "", pollingDocs = emptyMap()), state.lastEventId, state.sessionId, state.roundRequestId) { event ->
                    dispatchEffect(key, event, requestId, state.sessionId)
                }
                retryOrShowError(key, session, requestId)
            } catch (_: CancellationException) {
                dispatch(key, SendCancelledEvent)
            } catch (_: GenerationStopped) {
                notifyIfForeground(key, ChatUtils.getString3(R.string.slides_busy))
            } catch (throwable: Exception) {
                if (session.cancelled) pollSyncDialog(key, requestId) else emitFailure(key, requestId, throwable)
            } finally {
                session.cancelled = false
                if (session.job === currentCoroutineContext()[Job]) session.job = null
                releaseSession(key)
            }
        } finally {
            // The outer finally removes the session on every path that got past the busy guard,
            // including the early returns.
            removeSession(key, session)
        }
    }
    /**
     * A busy key gets a toast and nothing else. The session is removed after a normal end and also
     * before any throwable is rethrown.
     */
    internal suspend fun sendMessage(key: String, options: SlidesSendOptions, confirmCreateNew: Boolean, pptId: String, entry: ChatSheetType, trigger: String) {
        val session = sessions.getOrPut(key) { SessionState2() }
        if (!session.started.compareAndSet(false, true)) return emitUi(ToastEvent(ChatUtils.getString3(R.string.slides_busy)))
        try {
            runGeneration(key, session, options, confirmCreateNew, pptId, entry, trigger)
        } catch (throwable: Throwable) {
            removeSession(key, session)
            throw throwable
        }
        removeSession(key, session)
    }
    /**
     * Stores what a round left unfinished when its host page closed: the reply ends as done (or
     * failed when it has no text yet), and each doc card is kept as it stands so a later open
     * polls it again.
     */
    internal suspend fun finalizeAbortedRound(reply: Reply?, startedAt: Long, docs: List<DocCard>, state: SlidesChatState) {
        // Each write runs in its own runCatching, so one failed write does not stop the others.
        // hasPendingReply is cleared even if something throws.
        val key = state.conversationKey
        try {
            if (reply != null) {
                // A reply with content is stored as done and one without content as failed. Blank
                // ids and a zero time are filled from the state and startedAt.
                val finished = reply.copy(
                    sessionId = reply.sessionId.ifBlank { state.sessionId },
                    messageId = reply.messageId.ifBlank { state.roundMessageId },
                    requestId = reply.requestId.ifBlank { state.roundRequestId },
                    time = if (reply.time > 0) reply.time else startedAt,
                    done = reply.hasContent(),
                    failed = !reply.hasContent(),
                )
                runCatching { writer.execute(key, PersistAction.Reply(finished)) }
            }
            docs.forEach { card -> runCatching { writer.execute(key, PersistAction.Doc(card, state.sessionId)) } }
        } finally {
            hasPendingReply = false
        }
    }
    // Timers.
    private fun scheduleTimer(key: String, sessionId: String, pptId: String, messageId: String, startedAt: Long) {
        // Blank ids are ignored. A new timer for the same pptId cancels the old one, and
        // PollStartedEvent is dispatched before the first wait.
        if (pptId.isBlank()) return
        timerJobs.remove(pptId)?.cancel()
        dispatch(key, PollStartedEvent(SlidesDocPollState(pptId, messageId, startedAt, null)))
        timerJobs[pptId] = scope.launch {
            while (isActive) {
                // The wait before each fetch comes from the policy based on startedAt. A null
                // fetch result just waits again.
                delay(AiPptDocumentPolicy.getPollIntervalMs(startedAt))
                val doc = pollUseCase.fetchDoc(pptId) ?: continue
                when {
                    // A ready doc ends the poll with success, a FAILED doc ends it with a failure
                    // message, and any other status keeps polling until the job is cancelled.
                    doc.isReady -> {
                        dispatch(key, DocUpdated(pptId, doc))
                        finishRequest(key, messageId, "", true)
                        return@launch
                    }
                    doc.status == ArtifactStatus.FAILED -> {
                        dispatch(key, SendFailed(0, false, messageId, doc.error.ifBlank { ChatUtils.getString3(R.string.slides_fail_generate) }))
                        finishRequest(key, messageId, "", false)
                        return@launch
                    }
                }
            }
        }
    }
    /**
     * The toast is shown only when the key belongs to the foreground conversation.
     */
    private fun notifyIfForeground(key: String, message: String) { if (foreground().conversationKey == key) emitUi(ToastEvent(message)) }
}

/** The source label the reporter sends with each report (the page the slides chat was opened from). */
internal var AppLogReporter.extra: String
    get() = arg2 as? String ?: ""
    set(value) { arg2 = value }
