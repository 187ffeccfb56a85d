/*
 * Runs the chat workbench with the agent: it keeps the messages of every local group (one chat,
 * later bound to a server conversation) in messages and the shown group's messages in
 * pendingMessages, sends user turns, and merges streamed SSE payloads and synced message beans
 * into the replies. A send adds a user message and a running reply placeholder, then
 * SendMessageJob goes through processMessage, which uploads files, creates the conversation, posts
 * the message with retries and applies or fails the reply. Replies are matched by response id,
 * server id or the id-less placeholder, and finished turns are written to ClawLocalStore. Every
 * message change should go through updateMessage, so that both lists stay in step and the list
 * gets a ClawChatEvent whose index counts in pendingMessages. The page reads sessionState,
 * taskHistory and the other StateFlows, which are combined in the init blocks placed after the
 * properties they read.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.defaultClawModel
import com.solrodor.kmzs.bean.toTurnOutcome
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import com.solrodor.kmzs.bean.ClawAttachmentBean
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.business.claw.sse.ClawSseParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import com.solrodor.kmzs.bean.ClawModelBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import com.solrodor.kmzs.bean.ClawAttachKind
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import java.util.ArrayList
import java.util.LinkedHashMap
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawSendMessageBody
import com.solrodor.kmzs.bean.ClawShareConversationBody
import com.solrodor.kmzs.bean.ClawSsePart
import com.solrodor.kmzs.bean.VoteStatus
import kotlinx.coroutines.channels.Channel



class ClawChatViewModel : ViewModel() {
    var pendingGroupId: String? = null
    var streamJob: Job? = null
    var syncJob: Job? = null
    var historyJob: Job? = null
    var isLoadingHistory = false
    var uploadJob: Job? = null
    var isSidebarOpen = false
    var pollJob: Job? = null
    var initialized = false
    /**
     * Bumped counter that the composer flow hands to the chat state as draftEpoch.
     */
    val inputCounter = MutableStateFlow(0)
    /**
     * Starts from the stored "workbench_banner_dismissed" preference; the chat state shows the
     * banner while this is false.
     */
    val bannerDismissed =
        MutableStateFlow(CommonUtils.preferences().getBoolean("workbench_banner_dismissed", false))
    val composerMode = MutableStateFlow(IdleComposerState)
    var pendingPrompt = ""
    var inputType = "text"
    var chatCache = ChatMode.NORMAL
    val historyHasMore = MutableStateFlow(true)
    val historyFailed = MutableStateFlow(false)
    val dialogVisible = MutableStateFlow(false)
    val dialogBusy = MutableStateFlow(false)
    val dialogPayload = MutableStateFlow<Any?>(null)
    /** Stops the running reply of the current group, or sends the typed text and attachments. */
    fun submitOrStop() {
        // One snapshot of the workbench state decides the branch: while the shown group has a
        // reply in progress the button stops it, otherwise it sends.
        val state = sessionState.value
        if (state.processing) {
            val groupId = currentGroupId.value
            if (groupId != null) {
                // The stop works on the group shown; its conversation id may still be null when
                // the first send has not created the conversation yet.
                val conversationId = conversationStates[groupId]?.conversationId
                if (conversationId != null && !conversationId.isBlank()) {
                    if (!conversationId.isBlank()) {
                        // putIfAbsent keeps any mark already stored for this conversation, such as
                        // the response id that cancelStream records below, so a second stop does
                        // not overwrite it.
                        ChatSyncManager.stoppedConversations.putIfAbsent(conversationId, "")
                    }
                }
                // The running replies are gathered into their own list first, so the loop below
                // works on fixed ids while updateMessage replaces entries of messages.
                val runningMessages = ArrayList<ClawChatMessage>()
                for (message in messages) {
                    if (message.groupId == groupId && message.running) {
                        runningMessages.add(message)
                    }
                }
                val localIds = runningMessages.map { it.localId }
                for (localId in localIds) {
                    // cancelStream runs before the reply is finished, so its stream job stops and
                    // the conversation is marked stopped while the message is still running.
                    cancelStream(localId)
                    updateMessage(localId) { finishMessage(it, ClawChatMessage.Notice.INTERRUPTED) }
                }
                // StopMessagesJob receives all interrupted local ids at once; it is launched in
                // viewModelScope and ends with the view model.
                CoroutineLauncher.launch(viewModelScope, null, null, StopMessagesJob(this, localIds, null), 3)
                if (conversationId != null && !conversationId.isBlank()) {
                    // The server abort is asked for only when the group already has a
                    // conversation; a send still creating one has nothing to abort yet.
                    CoroutineLauncher.launch(viewModelScope, null, null, AbortConversationJob(conversationId, null), 3)
                }
            }
        } else if (state.sendable && !isFileUploading.value) {
            val text = inputText.value.trim()
            // The files are copied before homeFiles is cleared, so the user message keeps its
            // attachments after the composer empties.
            val files = ArrayList(homeFiles)
            // Nothing happens for blank text without files; for example "   " with no attachment
            // leaves the composer as it is.
            if (text.length != 0 || !files.isEmpty()) {
                homeFiles.clear()
                publishAttachments()
                inputText.value = ""
                // The composer is already empty here, so the stored draft becomes empty too and an
                // old draft does not come back.
                persistDraft()
                var groupId = currentGroupId.value
                // A first send on a new chat makes the group id; the group gets its session on the
                // next step.
                if (groupId == null) {
                    groupId = UUID.randomUUID().toString()
                    currentGroupId.value = groupId
                }
                if (conversationStates[groupId] == null) {
                    conversationStates[groupId] = GroupSession(groupId)
                }
                // May be null on the first send; processMessage then creates the conversation and
                // attachConversationId writes its id into the group's messages.
                val conversationId = conversationStates[groupId]?.conversationId
                // Both stop marks are cleared before the new turn, so later events of this
                // conversation are followed again instead of being dropped.
                ChatSyncManager.resumeConversation(conversationId)
                ChatSyncManager.clearStopMark(conversationId)
                // The client id ties the local user message to the server's copy;
                // handleIncomingMessage and insertSyncedMessages match on it.
                val clientMessageId = "cmsg_" + UUID.randomUUID()
                val now = System.currentTimeMillis()
                val model = state.selectedModel
                val userMessage = ClawChatMessage(
                    localId = UUID.randomUUID().toString(),
                    groupId = groupId,
                    role = ClawChatMessage.Role.USER,
                    text = text,
                    modelId = model.id,
                    modelLabel = model.displayLabel(),
                    clientMessageId = clientMessageId,
                    conversationId = conversationId,
                    createdAtMillis = now,
                    files = files
                )
                // The reply placeholder is running, empty and without response or server id, which
                // is exactly what findPendingAssistant matches when the stream begins.
                val assistantMessage = ClawChatMessage(
                    localId = UUID.randomUUID().toString(),
                    groupId = groupId,
                    role = ClawChatMessage.Role.ASSISTANT,
                    text = "",
                    modelId = model.id,
                    modelLabel = model.displayLabel(),
                    running = true,
                    conversationId = conversationId,
                    createdAtMillis = ClawMessageOrder.agentAtFromUser(now, now)
                )
                // The group is the shown one, so both lists get both messages; publishMessages
                // then rebuilds pendingMessages from messages anyway.
                messages.add(userMessage)
                messages.add(assistantMessage)
                pendingMessages.add(userMessage)
                pendingMessages.add(assistantMessage)
                publishMessages()
                // trySend on the buffered channel does not suspend; when the buffer is full the
                // scroll request is dropped.
                eventChannel.trySend(ClawChatEvent.ScrollAfterSend)
                // saveGroup maps the conversation to the group only once a conversation id exists,
                // so on a first send this does nothing.
                saveGroup(groupId)
                // SendMessageJob carries both messages, the client id, the trimmed text, the
                // chosen model and the copied files into the send.
                CoroutineLauncher.launch(
                    viewModelScope, null, null,
                    SendMessageJob(this, groupId, userMessage, assistantMessage, clientMessageId, text, model, files, null),
                    3
                )
            }
        }
    }

    /** Applies synced message beans in order and records the oldest seq of their group. */
    suspend fun mergeSyncedMessages(list: List<ClawChatMessageBean>) {
        // An empty list changes nothing, not even isSidebarOpen.
        if (list.isEmpty()) return
        // Sorting by the bean comparator first means each insert or merge below sees the earlier
        // messages already in place.
        val sorted = list.sortedWith(ClawMessageOrder.beanComparator)
        // The group is found from the first bean with a non-blank conversation id; each bean is
        // still handled by its own conversation id in handleIncomingMessage.
        val conversationId = sorted.firstNotNullOfOrNull { bean ->
            bean.conversationId?.takeIf { !it.isBlank() }
        }
        val groupId = if (conversationId != null) groupIdByConversation[conversationId] else null
        val isCurrentGroup = groupId != null && currentGroupId.value == groupId
        // isSidebarOpen stays true after a successful merge of the shown group and is set back to
        // false on any failure, including a dropped scroll event.
        if (isCurrentGroup) isSidebarOpen = true
        try {
            for (bean in sorted) {
                // alreadyInContext is false, so the single messages change without list events;
                // publishMessages below refreshes the whole list once.
                handleIncomingMessage(bean, false)
            }
            val state = if (groupId != null) conversationStates[groupId] else null
            if (groupId != null && state != null) {
                // The smallest seq of the group's messages in memory, which now include the merged
                // beans.
                val oldest = messages
                    .filter { it.groupId == groupId }
                    .mapNotNull { it.seq }
                    .minOrNull()
                if (oldest != null) {
                    // A minSeq of 0 or less counts as unset. E.g. unset with oldest 40 gives
                    // 40, while 25 with oldest 40 stays 25.
                    state.minSeq = if (state.minSeq <= 0L) oldest else minOf(state.minSeq, oldest)
                }
                // Keeps the conversation-to-group map entry in place for this group.
                saveGroup(groupId)
            }
            // A group that is not shown is updated in memory only; it is published when
            // setSelectedGroup shows it.
            if (!isCurrentGroup) return
            publishMessages()
            // The scroll request goes through eventChannel; when the buffered channel cannot take
            // it, isSidebarOpen is cleared.
            if (!eventChannel.trySend(ClawChatEvent.ScrollAfterSync).isSuccess) {
                isSidebarOpen = false
            }
        } catch (e: CancellationException) {
            isSidebarOpen = false
            throw e
        } catch (e: Exception) {
            isSidebarOpen = false
            throw e
        }
    }

    /**
     * resetSession cancels this job when called with clearJobs true.
     */
    private var sendJob: Job? = null
    /**
     * Applies one SSE payload to the assistant reply of its conversation: it finds or creates the
     * reply, updates its identity, timeline and state, stores a snapshot in ClawLocalStore and
     * writes the result back through updateMessage.
     */
    suspend fun handleSsePayload(payload: ClawSsePayload) {
        // The type is resolved once here; the failed check below resolves it again from the same
        // payload.
        val type = payload.resolvedType()
        // Payloads without a conversation id are ignored, since the group is found through that
        // id.
        val conversationId = payload.conversationId ?: return

        // Only response.failed enters this block; the account error handling runs first, and the
        // reply itself is finished further down like any failed event.
        if (isTerminalEvent(type) && payload.resolvedType() == "response.failed") {
            // Numeric error codes are normalized before being matched against the account error codes
            val errorCode = payload.resolvedErrorCode()?.trim().orEmpty()
            val normalizedErrorCode = if (errorCode.isEmpty()) {
                ""
            } else {
                errorCode.toLongOrNull()?.toString() ?: errorCode
            }
            // Only these two codes act here; any other code falls through to the normal failure
            // handling below.
            val accountType = when (normalizedErrorCode) {
                "9629" -> AccountType.PREMIUM
                "9630" -> AccountType.BALANCE
                else -> AccountType.NONE
            }
            when (accountType) {
                // Both account cases finish every running message of every group with FAILED and
                // call QuotaManager.onLoginStateChanged(false); they differ only in the flag they
                // raise.
                AccountType.PREMIUM -> {
                    // This flag also blocks submitOrStop and resendMessage from sending until it
                    // is lowered again.
                    isFileUploading.value = true
                    interruptRunningMessages(ClawChatMessage.Notice.FAILED)
                    QuotaManager.onLoginStateChanged(false)
                }
                AccountType.BALANCE -> {
                    // balanceExhausted feeds sendRejectedBalance in the chat state.
                    balanceExhausted.value = true
                    interruptRunningMessages(ClawChatMessage.Notice.FAILED)
                    QuotaManager.onLoginStateChanged(false)
                }
                else -> Unit
            }
        }
        // Conversation events carry no reply content, so they stop here.
        if (type == "conversation.updated" || type == "conversation.created") {
            return
        }
        // A complete message event is merged like a synced bean, but with alreadyInContext true,
        // so the list gets its events at once.
        if (type == "message.created") {
            val incoming = ClawSseParser.toChatMessage(payload) ?: return
            handleIncomingMessage(incoming, alreadyInContext = true)
            return
        }
        // While ChatSyncManager reports this conversation and response as the current session,
        // these events are dropped; response.failed and response.aborted are not in the list, so
        // they still reach the reply.
        if (
            ChatSyncManager.isCurrentSession(conversationId, payload.responseId)
            && (
                type == "response.created" ||
                    type == "response.segment.updated" ||
                    type == "response.tool_use.step" ||
                    type == "response.approval.requested" ||
                    type == "response.approval.resolved" ||
                    type == "response.attachments.updated" ||
                    type == "response.completed"
                )
        ) {
            return
        }

        // A conversation that has no local group yet is ignored; resumeTaskConversation or
        // processMessage create the mapping.
        val groupId = groupIdByConversation[conversationId] ?: return
        // Attachment updates only add files; they never change text, timeline or state of the
        // reply.
        if (type == "response.attachments.updated") {
            ChatSyncManager.pollPendingAttachments(conversationId, payload.responseId.orEmpty(), payload.attachments.orEmpty())
            // appendFilesToMessage receives the response id in its localId parameter and looks the
            // reply up by it, creating a reply when none matches.
            appendFilesToMessage(
                taskId = payload.conversationId.orEmpty(),
                localId = payload.responseId.orEmpty(),
                groupId = groupId,
                attachments = payload.attachments.orEmpty()
            )
            return
        }

        // A terminal event first takes the assistant bound to its response id, then the latest
        // running placeholder without ids, then the latest finished reply without ids.
        var current = if (isTerminalEvent(type)) {
            val responseId = payload.responseId
            (if (responseId != null && responseId.isNotBlank()) {
                messages.firstOrNull {
                    it.groupId == groupId &&
                        it.role == ClawChatMessage.Role.ASSISTANT &&
                        (it.responseId == responseId || it.serverMessageId == responseId)
                }
            } else {
                null
            }) ?: findPendingAssistant(groupId) ?: findTerminalAssistant(groupId)
        } else {
            // Other events use findAssistantMessage, which also falls back to a running reply.
            findAssistantMessage(groupId, payload.responseId, payload.replyToMessageId, allowRunning = true)
        }
        val payloadResponseId = payload.responseId?.takeIf { it.isNotBlank() }
        val currentResponseKey = current?.responseId?.takeIf { it.isNotBlank() }
            ?: current?.serverMessageId?.takeIf { it.isNotBlank() }
        // A reply bound to another response is not reused: for example a reply with response id
        // "r1" and a payload for "r2" sets current to null, so the fallback below picks or creates
        // another reply.
        if (current != null && payloadResponseId != null && currentResponseKey != null && currentResponseKey != payloadResponseId) {
            current = null
        }
        if (current == null) {
            // Only terminal, created, segment, tool-use and approval events may adopt or create a
            // reply; any other type with no matching reply is dropped.
            if (
                !isTerminalEvent(type) &&
                type != "response.created" &&
                type != "response.segment.updated" &&
                type != "response.tool_use.step" &&
                type != "response.approval.requested" &&
                type != "response.approval.resolved"
            ) {
                return
            }
            // The chain ends in startAssistantMessage, so from here on current is never null.
            current = findPendingAssistant(groupId)
                ?: findTerminalAssistant(groupId)
                ?: startAssistantMessage(groupId, payload)
        }
        // A finished reply still accepts terminal, created, segment, tool-use and approval events;
        // any other type stops here.
        if (
            current.terminal &&
            !isTerminalEvent(type) &&
            type != "response.created" &&
            type != "response.segment.updated" &&
            type != "response.tool_use.step" &&
            type != "response.approval.requested" &&
            type != "response.approval.resolved"
        ) {
            return
        }

        // A blank reply-to id counts as absent, so the reply keeps the one it had.
        val payloadReplyToMessageId = payload.replyToMessageId.takeIf { !it.isNullOrBlank() }
        // The identity is only filled in or confirmed; a reply already bound to another response
        // id keeps its ids and times unchanged.
        if (payloadResponseId != null) {
            // A message already bound to another response keeps its identity unchanged
            if (
                current.responseId.isNullOrBlank() ||
                current.responseId == payloadResponseId ||
                current.serverMessageId == payloadResponseId
            ) {
                current = current.copy(
                    conversationId = payload.conversationId ?: current.conversationId,
                    responseId = current.responseId?.takeIf { it.isNotBlank() } ?: payloadResponseId,
                    replyToMessageId = payloadReplyToMessageId ?: current.replyToMessageId,
                    createdAtMillis = if (payload.resolvedType() == "response.created") {
                        // Only response.created sets the reply's time, from the payload time and
                        // the latest user message of the group, falling back to the reply's own
                        // time.
                        ClawMessageOrder.agentCreatedAt(
                            responseCreatedAt = payload.createdAt,
                            userCreatedAtMillis = latestUserMessageTime(groupId),
                            fallback = current.createdAtMillis
                        )
                    } else {
                        current.createdAtMillis
                    }
                )
            }
        } else {
            // Without a response id only the conversation id and the reply-to id can change.
            current = current.copy(
                conversationId = payload.conversationId ?: current.conversationId,
                replyToMessageId = payloadReplyToMessageId ?: current.replyToMessageId
            )
        }
        // A created event sets a not yet finished reply running; a finished reply keeps its state.
        if (type == "response.created" && !current.terminal) {
            current = current.copy(running = true, terminal = false)
        }

        // Failed and aborted events show a local error text chosen by the error code instead of
        // any text the payload carries.
        val terminalTextRes = when (type) {
            "response.failed" -> ResponseErrors.getErrorStringRes(payload.resolvedErrorCode())
            "response.aborted" -> ResponseErrors.getErrorStringRes(payload.resolvedErrorCode())
            else -> null
        }
        // With an error text resource the payload's own text is removed before it reaches the
        // timeline, so only the local text appears.
        val appliedPayload = terminalTextRes?.let { payload.copy(text = null) } ?: payload
        // The timeline is updated on a copy; applyPayload reports whether anything changed, and
        // only then is the reply given the new timeline.
        val updatedTimeline = current.timeline.toMutableList()
        val changed = TimelineUpdater.applyPayload(updatedTimeline, appliedPayload)
        if (changed) {
            current = current.copy(
                timeline = updatedTimeline.toList(),
                text = TimelineUpdater.joinTextItems(updatedTimeline),
                thinkStartedAtMillis = if (current.thinkStartedAtMillis == 0L) {
                    // The thinking start is set on the first change only; finishMessage later
                    // turns it into thinkDurationSec.
                    System.currentTimeMillis()
                } else {
                    current.thinkStartedAtMillis
                }
            )
        }
        // A completed event with no generated output still ends as FAILED; failed ends as FAILED
        // and aborted as INTERRUPTED, through finishMessage.
        current = when {
            type == "response.completed" -> finishMessage(
                current,
                if (current.hasGeneratedOutput()) ClawChatMessage.Notice.NONE
                else ClawChatMessage.Notice.FAILED,
            )
            type == "response.failed" -> finishMessage(current, ClawChatMessage.Notice.FAILED)
            type == "response.aborted" -> finishMessage(current, ClawChatMessage.Notice.INTERRUPTED)
            // Non-terminal events keep a finished reply stopped and keep every other reply
            // running.
            current.terminal -> current.copy(running = false, terminal = true)
            else -> current.copy(running = true, terminal = false)
        }
        // The error text is appended after finishMessage, so the closed timeline ends with it;
        // when the joined text is blank the reply keeps its earlier text.
        if (terminalTextRes != null) {
            val updatedTerminalTimeline = ClawTimelineMapper.appendTextItem(
                ChatUtils.getString(terminalTextRes),
                current.timeline
            )
            current = current.copy(
                timeline = updatedTerminalTimeline,
                text = TimelineUpdater.joinTextItems(updatedTerminalTimeline).ifBlank { current.text }
            )
        }
        // A completed reply is the server's message: it takes that message's id (its response id).
        if (type == "response.completed" && current.serverMessageId.isNullOrBlank()) {
            // The server id comes from the message parsed out of the payload, else from the
            // payload's response id.
            val serverId = ClawSseParser.toChatMessage(payload)?.id?.takeIf { it.isNotBlank() } ?: payloadResponseId
            if (serverId != null) current = current.copy(serverMessageId = serverId)
        }
        // A snapshot is stored only when the timeline changed or the event ends the turn, and only
        // when the reply has a server or response id to store it under.
        if (changed || isTerminalEvent(type)) {
            val storedId = current.serverMessageId ?: current.responseId
            if (!storedId.isNullOrBlank()) {
                val snapshot = ClawChatMessageBean(
                    id = storedId,
                    conversationId = conversationId,
                    senderType = "agent",
                    body = current.text,
                    taskStatus = payload.taskStatus,
                    createdAt = current.createdAtMillis.takeIf { it > 0L },
                    modelRef = current.modelId,
                )
                // The local store write runs on the IO dispatcher; this call suspends until it is
                // done.
                withContext(Dispatchers.IO) {
                    ClawLocalStore.saveMessage(snapshot, currentAgentId())
                }
            }
        }
        // Only the listed fields are written back onto the stored entry; its other fields keep
        // their stored values.
        updateMessage(current.localId) { existing ->
            existing.copy(
                conversationId = current.conversationId,
                responseId = current.responseId,
                serverMessageId = current.serverMessageId,
                text = current.text,
                timeline = current.timeline,
                thinkStartedAtMillis = current.thinkStartedAtMillis,
                running = current.running,
                terminal = current.terminal,
                notice = current.notice
            )
        }
    }
    var committedChat: Boolean = false
    var loading: Boolean = false
    var counter: Int = 0
    var closed: Boolean = false
    val conversationMessages = ArrayList<ClawChatMessageBean>()
    val localChanges = ArrayList<ClawChatMessageBean>()
    val titleState = MutableStateFlow<Any?>(null)
    val filesState = MutableStateFlow<Any?>(null)
    val inputState = MutableStateFlow<Any?>(null)
    val localMessages = MutableStateFlow<Any?>(null)
    val clearedState = MutableStateFlow<Any?>(null)
    val isBuy = MutableStateFlow<Any?>(null)
    val isRan = MutableStateFlow<Any?>(null)
    val copies = MutableStateFlow<Any?>(null)
    /** The composer's attached files: the same list the send takes ([homeFiles]). */
    val attachedFiles: ArrayList<HomeFileBean> get() = homeFiles
    var currentText: String? = null
    var pendingTempConfirm: Runnable? = null
    // conversation id -> group id
    val localConversationsRef get() = groupIdByConversation
    val editingState = MutableStateFlow<Any?>(null)
    val imeState = MutableStateFlow<Any?>(null)
    val chatEventBus = EventChannel()

    /**
     * Sends one user turn to the server: waits for the file uploads, creates the conversation when
     * the group has none, waits for a usable agent, posts with retries and then applies the
     * server's message or ends the reply. Between suspensions it checks isMessageDone(messageKey)
     * again, because the reply may be stopped, removed or finished, or the agent paused,
     * meanwhile.
     */
    suspend fun processMessage(groupId: String,
        localMessageId: String,
        messageKey: String,
        content: String,
        replyTo: String,
        model: ClawModelBean,
        files: List<HomeFileBean>) {
        // A reply that is already done stops the send; markMessageAborted stores it only when it
        // was interrupted or the agent is paused.
        if (isMessageDone(messageKey)) {
            markMessageAborted(messageKey)
            return
        }

        // The upload jobs that startFileUploads stored in mJob are awaited together before the
        // message goes out.
        val jobs = ArrayList<Job>()
        for (file in files) {
            file.mJob?.let { jobs.add(it) }
        }
        CommonUtils3.runAllSuspend(jobs)

        if (isMessageDone(messageKey)) {
            markMessageAborted(messageKey)
            return
        }
        // After the uploads, any file whose status is not 1 ends the send: the files' row is
        // redrawn and the reply ends as FAILED through sendMessage.
        if (files.any { it.status != 1 }) {
            refreshMessage(localMessageId)
            sendMessage(messageKey)
            return
        }
        // The group's session is made when missing, so a send for a removed group still has one to
        // fill.
        val state = sessions.getOrPut(groupId) { GroupSession(groupId) }
        // Only a group without a conversation asks the server for a new one; later sends reuse the
        // stored id.
        if (state.conversationId.isNullOrBlank()) {
            val conv = fetchConversation()

            // When the reply was stopped during the request, the new conversation is still bound
            // to the group and the turn stored as aborted, so it is not lost.
            if (isMessageDone(messageKey)) {
                bindConversation(groupId, messageKey, conv, replyTo)
                return
            }

            // A failed request or one without an id ends the reply as FAILED.
            val newId = conv?.conversationId
            if (conv == null || newId.isNullOrBlank()) {
                return sendMessage(messageKey)
            }
            // The session takes the new conversation id and channel before the map and the store
            // are updated.
            state.conversationId = newId
            state.channel = conv.channel

            // The reverse map lets SSE payloads and synced beans of the new conversation find this
            // group.
            localConversationsRef[newId] = groupId
            ClawLocalStore.saveConversation(conv, replyTo, currentAgentId())
            ChatSyncManager.loadConversationMessages(newId)
            // The group's messages, created with a null conversation id, now carry the new one in
            // both lists.
            attachConversationId(groupId, newId)
        }

        val convId = state.conversationId
        if (convId == null) {
            return sendMessage(messageKey)
        }

        if (isMessageDone(messageKey)) {
            markMessageAborted(messageKey)
            return
        }

        // awaitUsable returning false ends the send: stored as aborted when the reply is already
        // done, failed otherwise.
        if (!ClawAgentManager.awaitUsable()) {
            if (isMessageDone(messageKey)) {
                markMessageAborted(messageKey)
            } else {
                sendMessage(messageKey)
            }
            return
        }
        if (isMessageDone(messageKey)) {
            markMessageAborted(messageKey)
            return
        }
        // The first post; the loop below repeats it only while the server answers with a retry
        // result.
        var result = postSendMessage(convId, content, replyTo, model, files)

        // Ask again at most twice, 2 s apart, while the server answers with a retry result
        var retries = 0
        // At most three posts are made in all, for example retry, retry, then success, with about
        // 4 s of waiting; the loop also ends when the reply becomes done.
        while (result == ChatEvent2.RetryResult && retries < 2 && !isMessageDone(messageKey)) {
            retries++
            Coroutines.delay(2000L)
            if (isMessageDone(messageKey)) {
                markMessageAborted(messageKey)
                return
            }
            result = postSendMessage(convId, content, replyTo, model, files)
        }

        // A success is applied even when the reply finished meanwhile; any other result for a
        // finished reply only stores it as aborted.
        if (isMessageDone(messageKey) && result !is ChatMessageResult) {
            markMessageAborted(messageKey)
            return
        }

        // 处理发送结果
        when (result) {
            is ChatMessageResult -> {
                // The server's message may be null, since postSendMessage wraps a null result
                // message as well; then nothing is tracked or merged.
                val msg = result.message
                // Whether the reply was interrupted is read before the tracking task starts and
                // handed to it.
                val isOpen = isInterrupted(messageKey)
                if (msg != null) {
                    // The tracking task runs in ChatSyncManager.scope, not in viewModelScope.
                    CoroutineLauncher.launch(
                        ChatSyncManager.scope,
                        block = ConversationTrackingTask(msg, isOpen)
                    )
                }
                // The stored bean gets the chosen model's id when the server sent no model ref.
                withModelRef(result.message, model)?.let { ClawLocalStore.saveMessage(it, currentAgentId()) }
                if (msg != null) {
                    // MergeMessageFunction merges the server message into the local message
                    // localMessageId.
                    updateMessage(localMessageId, transform = MergeMessageFunction(msg, this))
                }

                // The reply is placed after the server time of the message the server took.
                applyMessageTimestamp(result.message, messageKey)
                trackMessageSend(convId, model, files)
                QuotaManager.onLoginStateChanged(false)
                // A reply interrupted during the send is stored as aborted and its conversation
                // synced again.
                handleAbortResult(messageKey, convId)
            }
            // Restart result: after the agent is usable again, one more post is made and its
            // result is handled like the first one, without another restart round.
            NeedsRestartState.INSTANCE -> {
                if (isMessageDone(messageKey)) {
                    markMessageAborted(messageKey)
                    return
                }
                if (!ClawAgentManager.awaitUsable()) {
                    sendMessage(messageKey)
                    return
                }
                if (isMessageDone(messageKey)) {
                    markMessageAborted(messageKey)
                    return
                }
                when (val retried = postSendMessage(convId, content, replyTo, model, files)) {
                    is ChatMessageResult -> {
                        val msg = retried.message
                        val isOpen = isInterrupted(messageKey)
                        if (msg != null) {
                            CoroutineLauncher.launch(
                                ChatSyncManager.scope,
                                block = ConversationTrackingTask(msg, isOpen)
                            )
                        }
                        withModelRef(retried.message, model)?.let { ClawLocalStore.saveMessage(it, currentAgentId()) }
                        if (msg != null) {
                            updateMessage(localMessageId, transform = MergeMessageFunction(msg, this))
                        }

                        applyMessageTimestamp(retried.message, messageKey)
                        trackMessageSend(convId, model, files)
                        QuotaManager.onLoginStateChanged(false)
                        handleAbortResult(messageKey, convId)
                    }
                    // Failures of the second post end the reply as FAILED through sendMessage.
                    ChatEvent2.SendFailed -> sendMessage(messageKey)
                    // The account errors of the second post go through sendUserMessage, like those
                    // of the first.
                    ChatEvent2.ErrorResult, InsufficientBalance.INSTANCE -> {
                        sendUserMessage(retried, messageKey, convId, content, replyTo, files)
                    }
                    else -> sendMessage(messageKey)
                }
            }
            ChatEvent2.SendFailed -> sendMessage(messageKey)
            // Retry answers that outlasted the retries, and unconfirmed agent states, end the
            // reply as FAILED.
            ChatEvent2.RetryResult, ChatEvent2.Unconfirmed -> {
                // 退避后仍未收敛，按网络异常走自动重发
                sendMessage(messageKey)
            }
            // Account errors take the message out of the list and raise the matching flag.
            ChatEvent2.ErrorResult, InsufficientBalance.INSTANCE -> {
                sendUserMessage(result, messageKey, convId, content, replyTo, files)
            }
            else -> {
            }
        }
    }


    /**
     * Set by runSyncLoop and refreshChannelStates while the start-up sync runs.
     */
    private val isLoading2 = MutableStateFlow(false)
    private val defaultModel = MutableStateFlow<Any?>(null)

    // Finds the assistant reply of a group: by response or server id first, then the reply that follows
    // the user message with the given server id, and last the latest running reply when allowed.
    fun findAssistantMessage(
        groupId: String,
        responseId: String?,
        userMessageId: String?,
        allowRunning: Boolean,
    ): ClawChatMessage? {
        // The group's replies in list order; the first id match below therefore wins.
        val assistantMessages = messages.filter {
            it.groupId == groupId && it.role == ClawChatMessage.Role.ASSISTANT
        }
        // An exact response id or server id match is returned at once.
        if (!responseId.isNullOrBlank()) {
            val match = assistantMessages.firstOrNull {
                it.responseId == responseId || it.serverMessageId == responseId
            }
            if (match != null) return match
        }
        if (!userMessageId.isNullOrBlank()) {
            // With a user message id, the first reply after that user message in the list is the
            // candidate.
            val userMessage = messages.firstOrNull {
                it.groupId == groupId && it.role == ClawChatMessage.Role.USER &&
                    it.serverMessageId == userMessageId
            }
            if (userMessage != null) {
                // Once this user message is found, the method returns from this block and the
                // running fallback below is not tried.
                val userIndex = messages.indexOfFirst { it.localId == userMessage.localId }
                if (userIndex >= 0) {
                    // No reply after the user message gives null, not a fallback.
                    val reply = messages.drop(userIndex + 1).firstOrNull {
                        it.groupId == groupId && it.role == ClawChatMessage.Role.ASSISTANT
                    } ?: return null
                    val replyId = reply.responseId?.takeIf { it.isNotBlank() }
                        ?: reply.serverMessageId?.takeIf { it.isNotBlank() }
                    // A reply bound to another response is refused: with responseId "r2" a reply
                    // holding "r1" gives null, and with a null responseId any bound reply gives
                    // null too.
                    if (!replyId.isNullOrBlank() && replyId != responseId) return null
                    return reply
                }
            }
        }
        // This fallback runs only for a non-blank response id; its result is returned even when it
        // is null.
        if (allowRunning && !responseId.isNullOrBlank()) {
            // Only a running reply without ids whose preceding user message does not contradict userMessageId.
            return assistantMessages.lastOrNull { message ->
                if (!message.running) return@lastOrNull false
                // Replies that already carry an id belong to some response, so only id-less ones
                // can take this response.
                if (!message.responseId.isNullOrBlank()) return@lastOrNull false
                if (!message.serverMessageId.isNullOrBlank()) return@lastOrNull false
                val index = messages.indexOfFirst { it.localId == message.localId }
                // The nearest user message of the same group before the reply, searched in
                // messages.
                val previousUser = if (index > 0) {
                    messages.subList(0, index).lastOrNull {
                        it.groupId == message.groupId && it.role == ClawChatMessage.Role.USER
                    }
                } else {
                    null
                }
                val previousUserId = previousUser?.serverMessageId?.takeIf { it.isNotBlank() }
                // The reply is accepted when no user id was asked for, when its user message has
                // no server id yet, or when the ids match.
                userMessageId.isNullOrBlank() || previousUserId == null || previousUserId == userMessageId
            }
        }
        // Reached only without a response id; then, when allowed, the latest running reply is
        // taken whatever its ids.
        if (!allowRunning) return null
        return assistantMessages.lastOrNull { it.running }
    }

    var pendingText: String? = null
    var conversationState: Job? = null
    var isStreaming = false
    var refreshJob: Job? = null
    var isRefreshPending = false
    var loadJob: Job? = null
    @set:JvmName("setIsInitialized")
    var isInitialized = false
    var retryCount = 0
    var pollingJob: Job? = null
    var fileProcessing = false
    /**
     * All messages of all groups, each group kept in message order; the rows shown are the current
     * group's entries copied into pendingMessages.
     */
    val messages = ArrayList<ClawChatMessage>()
    /**
     * The shown group's messages in display order; the indices in ClawChatEvent count in this
     * list, so every change here should go with an event or a publish.
     */
    val pendingMessages = ArrayList<ClawChatMessage>()
    /** List changes ([ClawChatEvent]) and the page's dialogs ([ExpandItem]) the workbench shows. */
    val chatEvents = MutableSharedFlow<Any>(0, 64)
    val chatEventFlow: SharedFlow<Any> = chatEvents.asSharedFlow()
    val inputText = MutableStateFlow("")
    val selectionState = MutableStateFlow<Any?>(null)
    /**
     * The group on screen; null until the first send or selection, and a new random id after
     * resetSession or discardGroup.
     */
    val currentGroupId = MutableStateFlow<String?>(null)
    val panelState = MutableStateFlow<Any?>(null)
    val overlayState = MutableStateFlow<Any?>(null)
    /**
     * Feeds sendRejectedBalance; set by the balance error paths of handleSsePayload and
     * sendUserMessage.
     */
    val balanceExhausted = MutableStateFlow(false)
    /**
     * Checked by submitOrStop and resendMessage; while true neither sends.
     */
    val isFileUploading = MutableStateFlow(false)
    /**
     * Incremented by bumpRefreshVersion.
     */
    val historyFlow = MutableStateFlow(0)
    val pendingAttachments = ArrayList<Any?>()
    var lastInput: String? = null
    /**
     * group id -> session with its conversation id, channel and paging state.
     */
    val conversationStates = LinkedHashMap<String, GroupSession>()
    /**
     * conversation id -> group id; saveGroup, processMessage and bindConversation add to it,
     * removeConversation and discardGroup remove from it.
     */
    val groupIdByConversation = LinkedHashMap<String, String>()
    /**
     * The conversation being opened or shown from history; taskHistory marks it selected, and
     * resumeTaskConversation treats a change during its load as a cancel.
     */
    val activeConversationId = MutableStateFlow<String?>(null)
    /**
     * Set by runSyncLoop when the event stream did not open.
     */
    val canRetry = MutableStateFlow(false)
    val isLoading = MutableStateFlow(false)
    val isRefreshing = MutableStateFlow(false)
    /**
     * These three hold the history chip: whether it is active, whether its model is known and the
     * model id; historyChip combines them.
     */
    val isNewTask = MutableStateFlow(false)
    val hasLastModel = MutableStateFlow(false)
    val lastModelId = MutableStateFlow<String?>(null)
    /** The agent's stored conversations as the task history lists them, newest first; the shown one is marked. */
    val taskHistory: StateFlow<ClawHistoryUiState> = combine(ChatSyncManager.conversationChannel, activeConversationId) { list, activeId ->
        val defaultTitle = ChatUtils.getString(R.string.str_claw_workbench_new_chat)
        // Read once per emission so every session of one list shares the same now for diffTime.
        val now = System.currentTimeMillis()
        // Entries without a conversation id are left out.
        val sessions = list.mapNotNull { entity ->
            val id = entity.conversationId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // A last message time that is not positive falls back to the creation time, which
            // sorts and measures the entry.
            val time = entity.lastMessageAt.takeIf { it > 0L } ?: entity.createdAt
            // Unread is shown only for channels that isNotSpecialApp accepts and that have a
            // positive unread count.
            ClawHistorySession(
                conversationId = id,
                title = entity.title?.takeIf { it.isNotBlank() } ?: defaultTitle,
                updateTime = time,
                running = entity.running == 1,
                channel = entity.channel,
                unread = ClawConversationEntity.isNotSpecialApp(entity.channel) && entity.unreadCount > 0,
                automation = entity.automation == 1,
                diffTime = now - time,
                isSelected = id == activeId,
            )
        }.sortedByDescending { it.updateTime }
        // The sessions are already sorted newest first by updateTime.
        ClawHistoryUiState(sessions = sessions)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ClawHistoryUiState())
    /**
     * No replay and 8 extra slots, so tryEmit drops events while no one collects.
     */
    val blockedEvents = MutableSharedFlow<Any>(0, 8)
    /** The page's one-off events (dialogs, notices); the same flow as [blockedEvents]. */
    val uiEvents: MutableSharedFlow<Any> get() = blockedEvents
    val commandEvents: SharedFlow<Any?> = MutableSharedFlow<Any?>().asSharedFlow()
    /**
     * The same flow as sessionState; it is read only after init has assigned it.
     */
    val uiState: StateFlow<ClawWorkbenchState> get() = sessionState
    var conversationJob: Job? = null

    /**
     * The shown group's entries are in both lists and updateMessage writes both, so the pending
     * copy comes first and messages covers the other groups.
     */
    fun findMessageByLocalId(localId: String): ClawChatMessage? {
        return pendingMessages.firstOrNull { it.localId == localId }
            ?: return messages.firstOrNull { it.localId == localId }
    }

    /**
     * Matches the placeholder submitOrStop and resendMessage add: an assistant message of the
     * group that runs and has no response or server id yet.
     */
    fun findPendingAssistant(groupId: String): ClawChatMessage? {
        return messages.lastOrNull {
            it.groupId == groupId &&
                it.role == ClawChatMessage.Role.ASSISTANT &&
                it.running &&
                it.responseId.isNullOrBlank() &&
                it.serverMessageId.isNullOrBlank()
        }
    }

    /**
     * Like findPendingAssistant, but for an id-less reply that has already finished.
     */
    fun findTerminalAssistant(groupId: String): ClawChatMessage? {
        return messages.lastOrNull {
            it.groupId == groupId &&
                it.role == ClawChatMessage.Role.ASSISTANT &&
                it.terminal &&
                it.responseId.isNullOrBlank() &&
                it.serverMessageId.isNullOrBlank()
        }
    }

    /**
     * Every running message of every group is finished with the notice, not only the shown
     * group's.
     */
    fun interruptRunningMessages(notice: ClawChatMessage.Notice) {
        val runningIds = messages.filter { it.running }.map { it.localId }
        if (runningIds.isEmpty()) {
            return
        }
        // The conversation id is read before the update, from the message or else from its group's
        // session.
        runningIds.forEach { localId ->
            val conversationId = findMessageByLocalId(localId)?.let {
                it.conversationId ?: conversationStates[it.groupId]?.conversationId
            }
            updateMessage(localId) { finishMessage(it, notice) }
            // Each finished message's conversation is reloaded through refreshConversation, one
            // coroutine per message.
            if (!conversationId.isNullOrBlank()) refreshConversation(conversationId)
        }
    }

    /**
     * Handles an account error on send: the message messageLocalId leaves both lists, the matching
     * flag is raised, and a user message built from the arguments is stored in ClawLocalStore when
     * both conversationId and clientMessageId are non-blank.
     */
    suspend fun sendUserMessage(
        reason: ChatEvent2,
        messageLocalId: String,
        conversationId: String,
        clientMessageId: String,
        fullText: String,
        files: List<HomeFileBean>
    ) {
        // The visible index is taken before removal, so MessageRemoved points at the row that was
        // there.
        val removedIndex = pendingMessages.indexOfFirst { it.localId == messageLocalId }
        pendingMessages.removeAll { it.localId == messageLocalId }
        messages.removeAll { it.localId == messageLocalId }
        if (removedIndex >= 0) {
            chatEvents.tryEmit(ClawChatEvent.MessageRemoved(removedIndex))
        }
        bumpPendingCount()
        // The reasons are compared by identity, so only these two values raise a flag.
        if (reason === InsufficientBalance.INSTANCE) {
            balanceExhausted.value = true
        } else if (reason === ChatEvent2.ErrorResult) {
            isFileUploading.value = true
        }

        if (conversationId.isNotBlank() && clientMessageId.isNotBlank()) {
            // When no message with this client id is left or its time is not positive, the current
            // time is used.
            val localMessage = messages.firstOrNull { it.clientMessageId == clientMessageId }
            val createdAt = localMessage?.createdAtMillis?.takeIf { it > 0L } ?: System.currentTimeMillis()
            val fileUrls = files.mapNotNull { file -> file.presignUrl?.takeIf { it.isNotBlank() } }
            // "file" only for blank text with at least one file URL; for example "" with one URL
            // gives "file", and "hi" with one URL gives "markdown".
            val type = if (fullText.isBlank() && fileUrls.isNotEmpty()) "file" else "markdown"
            // The files' URLs are built into the stored body by MessageContentFormatter.
            val contentWithFiles = MessageContentFormatter.buildContent(fullText, fileUrls)
            ClawLocalStore.saveMessage(
                ClawChatMessageBean(
                    conversationId = conversationId,
                    clientMessageId = clientMessageId,
                    senderType = "user",
                    body = contentWithFiles,
                    contentType = type,
                    createdAt = createdAt,
                ),
                currentAgentId()
            )
        }
        QuotaManager.onLoginStateChanged(false)
    }

    fun startAssistantMessage(groupId: String, payload: ClawSsePayload): ClawChatMessage {
        // The payload time is used only for response.created payloads; other types leave it null.
        val createdAt = if (payload.resolvedType() == "response.created") payload.createdAt else null
        val message = ClawChatMessage(
            localId = UUID.randomUUID().toString(),
            role = ClawChatMessage.Role.ASSISTANT,
            running = true,
            groupId = groupId,
            conversationId = payload.conversationId,
            responseId = payload.responseId,
            replyToMessageId = payload.replyToMessageId?.takeIf { it.isNotBlank() },
            createdAtMillis = ClawMessageOrder.agentCreatedAt(
                createdAt,
                latestUserMessageTime(groupId),
                System.currentTimeMillis()
            )
        )
        // New replies are appended at the end of messages.
        messages.add(message)
        // Replies of a group that is not shown stay in messages only and appear when that group is
        // selected.
        if (message.groupId == currentGroupId.value) {
            pendingMessages.add(message)
            bumpPendingCount()
            chatEvents.tryEmit(ClawChatEvent.ScrollToBottom())
        }
        return message
    }

    /**
     * Inserts a message into its group's order in messages and, for the shown group, into
     * pendingMessages; both indices come from insertionIndex on their own list.
     */
    fun insertMessage(message: ClawChatMessage, shouldRefresh: Boolean) {
        val fullIndex = insertionIndex(message, messages)
        messages.add(fullIndex, message)
        if (message.groupId != currentGroupId.value) {
            return
        }
        val index = insertionIndex(message, pendingMessages)
        pendingMessages.add(index, message)
        // Without refresh the lists change but the list view gets no event; the caller publishes
        // or sorts later.
        if (!shouldRefresh) {
            return
        }
        bumpPendingCount()
        // A message that lands last scrolls the list down; one inserted above refreshes it
        // instead.
        if (index == pendingMessages.lastIndex) {
            chatEvents.tryEmit(ClawChatEvent.ScrollToBottom())
        } else {
            chatEvents.tryEmit(ClawChatEvent.RefreshMessages(false))
        }
    }

    fun isInterrupted(messageId: String): Boolean {
        return findMessageByLocalId(messageId)?.notice ==
            ClawChatMessage.Notice.INTERRUPTED
    }

    /**
     * The time of the group's latest user message with a positive time, or 0 when there is none.
     */
    fun latestUserMessageTime(groupId: String): Long {
        return messages.lastOrNull {
            it.groupId == groupId &&
                it.role == ClawChatMessage.Role.USER &&
                it.createdAtMillis > 0L
        }?.createdAtMillis ?: 0L
    }

    /**
     * One task at a time: a call while the previous task still runs is ignored, not queued.
     */
    fun launchTask(block: suspend (ClawChatViewModel) -> Unit) {
        if (loadJob?.isActive == true) {
            return
        }
        // The block runs on the IO dispatcher in viewModelScope.
        loadJob = viewModelScope.launch(Dispatchers.IO) { block(this@ClawChatViewModel) }
    }

    fun resetStreamState() {
        canRetry.value = false
        isLoading.value = false
        isRefreshing.value = false
        isStreaming = false
        // conversationState holds the start-up job launched in init, so this also cancels that
        // job.
        conversationState?.cancel(null)
        conversationState = null
    }

    /**
     * Reorders one group's messages by messageComparator inside the slots the group already
     * occupies in messages.
     */
    fun sortGroupMessages(groupId: String, shouldRefresh: Boolean) {
        val groupMessages = messages.filter { it.groupId == groupId }
        // Fewer than two messages have no order to fix.
        if (groupMessages.size < 2) {
            return
        }
        val sorted = groupMessages.sortedWith(ClawMessageOrder.messageComparator)
        // When the order is already right nothing is written and no event goes out.
        if (groupMessages.map { it.localId } == sorted.map { it.localId }) {
            return
        }
        // Put the sorted group back into the slots the group already occupies.
        var index = 0
        // For example messages [A2, B1, A1] with group A sorted to [A1, A2] becomes [A1, B1, A2];
        // other groups keep their places.
        messages.indices.forEach { position ->
            if (messages[position].groupId == groupId) {
                messages[position] = sorted[index++]
            }
        }
        if (currentGroupId.value != groupId) {
            return
        }
        // pendingMessages holds exactly the shown group, so it can be replaced by the sorted group
        // as a whole.
        pendingMessages.clear()
        pendingMessages.addAll(sorted)
        if (!shouldRefresh) {
            return
        }
        bumpPendingCount()
        chatEvents.tryEmit(ClawChatEvent.RefreshMessages(false))
    }

    /** Shows the selected group: the visible list becomes exactly its messages, and the list refreshes. */
    fun publishMessages() {
        // The list is rebuilt from messages, so a visible list that drifted from messages is set
        // right by this call.
        val groupId = currentGroupId.value
        pendingMessages.clear()
        if (groupId != null) {
            pendingMessages.addAll(messages.filter { it.groupId == groupId })
        }
        // The count bump makes activeReply and the history chip read pendingMessages again.
        bumpPendingCount()
        chatEvents.tryEmit(ClawChatEvent.RefreshMessages(false))
    }

    /** Hands the composer's current files to [attachments] as a new list. */
    fun publishAttachments() {
        // A copy is handed over, so later changes to homeFiles do not alter the list the page
        // holds.
        attachments.value = ArrayList(homeFiles)
    }

    fun bumpRefreshVersion() {
        val currentValue = historyFlow.value
        historyFlow.value = currentValue + 1
    }

    /**
     * Returns false only when the workbench shows the expired state; every other case returns
     * true, including a conversation already shown or already loading.
     */
    fun openConversation(conversationId: String): Boolean {
        return if (uiState.value.showExpired) {
            blockedEvents.tryEmit(UiEvent.ShowExpired)
            false
        } else {
            // The conversation already on screen is not reloaded.
            if (conversationId.isNotBlank() && conversationId == resolveConversationId()) {
                true
            } else {
                val activeId = activeConversationId.value
                // A conversation equal to activeConversationId is already loading or shown, so no
                // second load starts.
                if (activeId != conversationId) {
                    // The unread click is tracked only for an unread session in the history list.
                    if (taskHistory.value.sessions.firstOrNull { it.conversationId == conversationId && it.unread } != null) {
                        val value = AnalyticsParamBuilder.params(conversationId, "conversationId", "task_id", conversationId)
                        Analytics.trackEventWithDefaults("task_history_unread_click", value)
                    }

                    // The composer is cleared and overlays closed only when a real switch to
                    // another conversation happens.
                    val currentConversationId = resolveConversationId()
                    if (conversationId.isNotBlank() && conversationId != currentConversationId) {
                        resetInput()
                        blockedEvents.tryEmit(UiEvent.DismissOverlays)
                    }

                    // Also cancels the start-up job kept in conversationState.
                    resetStreamState()
                    val groupId = currentGroupId.value
                    val newTask = isNewTask.value
                    val hadLastModel = hasLastModel.value
                    val lastModelRef = lastModelId.value
                    // The chip state of the group shown before is kept, so applyStatus can bring
                    // it back when the opening fails.
                    val chipSnapshot = HistoryChipSnapshot(newTask, hadLastModel, lastModelRef)
                    // A load still running is cancelled, so only the latest opening finishes;
                    // resumeTaskConversation removes the group it made when cancelled.
                    conversationJob?.cancel(null)
                    conversationJob = viewModelScope.launch { loadConversationDetail(conversationId, groupId, chipSnapshot) }
                    true
                } else {
                    true
                }
            }
        }
    }

    fun setInputText(text: String) {
        // Typing any character also cancels the job held in conversationState.
        if (text.length > 0) {
            isStreaming = false
            conversationState?.cancel(null)
            conversationState = null
        }
        inputText.value = text
    }

    /**
     * Opens a history conversation: an unknown one gets a new local group filled from the server,
     * a known one is shown at once or synced when forceRequest is true.
     */
    suspend fun resumeTaskConversation(
        conversationId: String,
        channel: String?,
        forceRequest: Boolean
    ): ConversationOpenResult {
        // A blank id fails without any state change.
        if (conversationId.isBlank()) {
            return ConversationOpenResult.Failed
        }
        val groupId = groupIdByConversation[conversationId]
        if (groupId == null) {
            // Not opened yet: create a local group for it and load it from the server.
            val localGroupId = UUID.randomUUID().toString()
            // The channel comes from the argument, then from the task history, then from the
            // stored conversation list.
            val selectedChannel = channel
                ?: taskHistory.value.sessions.firstOrNull {
                    it.conversationId == conversationId
                }?.channel
                ?: ChatSyncManager.conversationChannel.value.firstOrNull {
                    it.conversationId == conversationId
                }?.channel
            conversationStates[localGroupId] = GroupSession(localGroupId, conversationId, selectedChannel)
            groupIdByConversation[conversationId] = localGroupId
            ChatSyncManager.loadConversationMessages(conversationId)
            // Set before the sync; any other opening that changes it meanwhile turns this load
            // into Cancelled.
            activeConversationId.value = conversationId
            // The history chip becomes active with no model until updateModelRefs reads the loaded
            // messages.
            isNewTask.value = true
            hasLastModel.value = false
            lastModelId.value = null
            // The new, still empty group is shown at once while its messages load.
            setSelectedGroup(localGroupId)
            isLoading.value = false
            isRefreshing.value = false
            // Any failure other than cancellation becomes a null result and then Failed.
            val result = try {
                ChatSyncManager.syncMessages(conversationId, reset = false)
            } catch (cause: CancellationException) {
                // The group is removed only if the map still points at it, so a group made by a
                // newer load stays.
                if (groupIdByConversation[conversationId] == localGroupId) {
                    removeConversation(conversationId, localGroupId)
                }
                throw cause
            } catch (error: Exception) {
                null
            }
            return when {
                // A different active conversation means another opening took over, so this one
                // gives up its group.
                activeConversationId.value != conversationId -> {
                    if (groupIdByConversation[conversationId] == localGroupId) {
                        removeConversation(conversationId, localGroupId)
                    }
                    ConversationOpenResult.Cancelled
                }
                result == null || result.failed -> {
                    // Failed and gone conversations take their local group away again.
                    removeConversation(conversationId, localGroupId)
                    ConversationOpenResult.Failed
                }
                result.gone -> {
                    removeConversation(conversationId, localGroupId)
                    ConversationOpenResult.Gone
                }
                else -> {
                    // The loaded messages fill the group, set the chip's model, clear old streams
                    // of the conversation and end the loading mark.
                    populateMessages(conversationId, result.messages)
                    updateModelRefs(result.messages)
                    ChatSyncManager.clearConversationStreams(conversationId)
                    activeConversationId.value = null
                    ConversationOpenResult.Success
                }
            }
        }
        // A known group is shown without a request unless forceRequest is set; openConversation
        // always passes true.
        return if (!forceRequest) {
            setSelectedGroup(groupId)
            checkModelAvailability(groupId, conversationId)
            isLoading.value = false
            isRefreshing.value = false
            ConversationOpenResult.Success
        } else {
            requestAndSync(groupId, conversationId)
        }
    }

    // The page reads the public flows; these names point at them.
    private val _currentGroupId get() = currentGroupId
    private val _currentConversationId get() = activeConversationId
    private val _defaultModel = MutableStateFlow<ModelSelection?>(null)

    private val _isLoading get() = isLoading
    private val _isLoading2 get() = isLoading2
    private val _isNewTask get() = isNewTask

    private val hasUpdate = MutableStateFlow(false)
    private val _hasLastModel get() = hasLastModel
    private val _lastModelId get() = lastModelId

    private val effects = EventChannel2()
    /**
     * Used by resolveModelId for the model selected now.
     */
    private val store = ClawAgentManager.instance

    private val groups get() = conversationStates
    private val groupByConversation get() = groupIdByConversation
    private var quotaMode: QuotaMode? = null
    // Set when the next send is a resend of an edited message.
    private var editResendPending = false
    private var editTaskId = ""
    private var editType = ""

    /**
     * Follows [conversationId] again after a reconnect: STOP without an agent, RECONNECT while its
     * task still streams (the event stream is opened), CONTINUE otherwise; [loadMessages] syncs its
     * messages too.
     */
    private suspend fun resumeConversationStream(conversationId: String, loadMessages: Boolean): ClawResumeResult {
        // Without any agent there is nothing to follow, and the caller stops its whole loop.
        if (ClawAgentManager.agentOf(ClawAgentManager.snapshot.value) == null) return ClawResumeResult.STOP
        // A cancelled caller gets CANCELLED before any sync or connect is done.
        if (kotlinx.coroutines.currentCoroutineContext()[Job]?.isActive == false) return ClawResumeResult.CANCELLED
        if (loadMessages) ChatSyncManager.syncConversation(conversationId, reset = false)
        // The streaming state is read after the optional sync.
        if (!ClawLocalStore.isConversationStreaming(conversationId)) return ClawResumeResult.CONTINUE
        ChatSyncManager.connect()
        return ClawResumeResult.RECONNECT
    }

    /** The group is the one on screen. */
    private fun GroupSession.isActive(): Boolean = groupId == currentGroupId.value

    /**
     * Each call starts its own coroutine; calls are not merged.
     */
    fun refreshConversation(conversationId: String) {
        viewModelScope.launch {
            ChatMessageLoader(this@ClawChatViewModel, conversationId).loadConversation()
        }
    }

    /**
     * The new id is written into both lists, because after copy the pending entry is a separate
     * object that would keep the old null id.
     */
    private fun attachConversationId(groupId: String, conversationId: String) {
        val matchesGroup: (ClawChatMessage) -> Boolean = { msg -> msg.groupId == groupId }
        val updater: (ClawChatMessage) -> ClawChatMessage = { msg -> msg.copy(conversationId = conversationId) }
        messages.forEachIndexed { index, msg ->
            if (matchesGroup(msg)) messages[index] = updater(msg)
        }
        pendingMessages.forEachIndexed { index, msg ->
            if (matchesGroup(msg)) pendingMessages[index] = updater(msg)
        }
    }

    /**
     * 移除指定会话的消息列表.
     */
    fun removeConversation(conversationId: String, removeGroupId: String) {
        // Drops the group and its map entries, and takes its messages out of messages;
        // pendingMessages is not changed here.
        if (_currentConversationId.value == conversationId) {
            _currentConversationId.value = null
        }
        groupByConversation.remove(conversationId)
        groups.remove(removeGroupId)
        messages.removeAll { msg -> msg.groupId == removeGroupId }
        // ChatSyncManager forgets the conversation as well.
        ChatSyncManager.forgetConversation(conversationId)
    }

    /**
     * Only assistant turns are saved. The conversation id comes from the message, or else from its
     * group, and nothing is saved when neither has one or when currentAgentId() is not
     * positive.
     */
    suspend fun persistTurn(message: ClawChatMessage, reason: String) {
        // Stores a finished assistant turn with the reason as its status, and also the group's
        // latest user message when that has a server or client id.
        if (message.role != ClawChatMessage.Role.ASSISTANT) return
        val conversationId = message.conversationId ?: groups[message.groupId]?.conversationId ?: return
        // This value is currentAgentId(); both saves below take it as their last argument.
        val createdAt = currentAgentId()
        if (createdAt <= 0L) return
        // The latest user message of the group, searched from the end.
        val userMessage = messages.asReversed().firstOrNull {
            it.groupId == message.groupId && it.role == ClawChatMessage.Role.USER
        }
        if (userMessage != null) {
            val hasServerId = !userMessage.serverMessageId.isNullOrBlank()
            val hasClientId = !userMessage.clientMessageId.isNullOrBlank()
            // A user message without any id is not stored, but the task update below is still
            // saved.
            if (hasServerId || hasClientId) {
                val fileUrls = userMessage.files.mapNotNull { it.presignUrl?.takeIf { url -> url.isNotBlank() } }
                // Same rule as in sendUserMessage: "file" only for blank text with at least one
                // file URL.
                val messageType = if (userMessage.text.isBlank() && fileUrls.isNotEmpty()) "file" else "markdown"
                ClawLocalStore.saveMessage(
                    ClawChatMessageBean(
                        id = userMessage.serverMessageId,
                        conversationId = conversationId,
                        clientMessageId = userMessage.clientMessageId,
                        senderType = "user",
                        body = MessageContentFormatter.buildContent(userMessage.text, fileUrls),
                        contentType = messageType,
                        createdAt = userMessage.createdAtMillis.takeIf { it > 0L },
                        seq = userMessage.seq,
                        modelRef = userMessage.modelId,
                    ),
                    createdAt,
                )
            }
        }
        // The task update refers to the reply's response id, else its server id, and to the user
        // message's server id as fallback.
        ClawLocalStore.saveTaskUpdate(
            conversationId,
            createdAt,
            status = reason,
            messageId = message.responseId ?: message.serverMessageId,
            updatedAt = message.createdAtMillis,
            modelRef = message.modelId,
            fallbackMessageId = userMessage?.serverMessageId,
        )
    }

    /**
     * FAILED replies are never stored here; a reply without INTERRUPTED is stored only while the
     * agent is paused, and an INTERRUPTED one is always stored.
     */
    internal suspend fun markMessageAborted(localId: String) {
        val message = findMessageByLocalId(localId) ?: return
        if (message.notice == ClawChatMessage.Notice.FAILED) return
        if (!ClawAgentManager.isPaused() && message.notice != ClawChatMessage.Notice.INTERRUPTED) return
        if (message.notice == ClawChatMessage.Notice.INTERRUPTED) {
            val taskId = message.conversationId ?: groups[message.groupId]?.conversationId
            if (!taskId.isNullOrBlank()) {
                // putIfAbsent keeps an entry already present for this conversation.
                ChatSyncManager.activeJobs.putIfAbsent(taskId, "")
            }
        }
        persistTurn(message, reason = "aborted")
    }

    private fun refreshLastModel(groupId: String) {
        // Runs only while hasUpdate is true and the group is on screen.
        if (!hasUpdate.value || _currentGroupId.value != groupId) return
        _lastModelId.value = ClawMessageOrder.lastUserModelId(messages.filter { msg -> msg.groupId == groupId })
        _hasLastModel.value = true
    }

    fun trackMessageSend(sessionId: String, model: ClawModelBean, files: List<HomeFileBean>) {
        // The message type follows the files: none gives "text", any media wins over audio, and
        // other files give "file"; for example an image with an audio clip gives "image".
        val msgType = if (files.isEmpty()) {
            "text"
        } else {
            val kinds = files.map { it.clawAttachKind() }
            when {
                kinds.any { it.isMedia() } -> "image"
                kinds.any { it == ClawAttachKind.AUDIO } -> "voice"
                else -> "file"
            }
        }
        EventTracker.track(
            "claw_message_send",
            mapOf(
                "session_id" to sessionId,
                "msg_type" to msgType,
                "model_name" to model.displayLabel(),
                "has_attachment" to if (files.isNotEmpty()) "yes" else "no",
            ),
        )
        // The edit resend event is sent once, with the send that follows the edit.
        if (!editResendPending) return
        editResendPending = false
        EventTracker.track(
            "claw_message_edit_resend",
            mapOf(
                "task_id" to editTaskId,
                "session_id" to sessionId,
                "edit_type" to editType,
            ),
        )
    }

    /**
     * Starts a new empty chat: the shown conversation is cleared, a random group id is shown with
     * an empty list, overlays close and ChatSyncManager has no active conversation.
     */
    private fun resetSession(clearJobs: Boolean) {
        // Only with clearJobs is a send job still running cancelled.
        if (clearJobs) sendJob?.cancel()
        selectedModelState?.cancel()
        _currentConversationId.value = null
        clearSendState()
        _currentGroupId.value = UUID.randomUUID().toString()
        pendingMessages.clear()
        bumpPendingCount()
        blockedEvents.tryEmit(UiEvent.DismissOverlays)
        ChatSyncManager.setActiveConversation(null)
    }

    /**
     * The message's own model, else the model selected now, else an empty string.
     */
    fun resolveModelId(message: ClawChatMessage): String =
        message.modelId?.takeIf { it.isNotBlank() }
            ?: store.selectedModel.value.id?.takeIf { it.isNotBlank() }.orEmpty()

    private fun getActiveModel(): ModelSelection? =
        _defaultModel.value

    /**
     * Follows again each resumable stored conversation; STOP or CANCELLED return at once and skip
     * the state changes at the end.
     */
    suspend fun refreshChannelStates(summaries: List<ClawConversationEntity>) {
        var hasReconnect = false
        for (entity in summaries) {
            // Only channels isResumableChannel accepts are followed.
            if (!ClawConversationEntity.isResumableChannel(entity.channel)) continue
            val conversationId = entity.conversationId.takeIf { it.isNotBlank() } ?: continue
            when (resumeConversationStream(conversationId, loadMessages = false)) {
                ClawResumeResult.STOP -> return
                ClawResumeResult.RECONNECT -> hasReconnect = true
                ClawResumeResult.CONTINUE -> Unit
                ClawResumeResult.CANCELLED -> return
            }
        }
        _isLoading.value = false
        // isLoading2 stays true only when at least one conversation reconnected its stream.
        _isLoading2.value = !hasReconnect
        _isNewTask.value = false
        // Ends with a new empty chat shown, without cancelling a running send.
        resetSession(clearJobs = false)
    }

    /**
     * Binds a conversation made during a send that was stopped meanwhile: taskId is used as the
     * group id, and the turn is stored as aborted.
     */
    private suspend fun bindConversation(taskId: String, localId: String, result: ClawConversationBean?, selectedModelId: String?) {
        val currentMessage = findMessageByLocalId(localId) ?: return
        // Nothing is bound when the request failed or the conversation has no id.
        if (result == null) return
        val resolvedTaskId = result.conversationId?.takeIf { it.isNotBlank() } ?: return
        val group = groups.getOrPut(taskId) { GroupSession(taskId) }
        group.conversationId = resolvedTaskId
        group.channel = result.channel
        groupByConversation[resolvedTaskId] = taskId
        ClawLocalStore.saveConversation(result, selectedModelId.orEmpty(), currentAgentId())
        ChatSyncManager.loadMessages(resolvedTaskId)
        attachConversationId(taskId, resolvedTaskId)
        persistTurn(currentMessage, reason = "aborted")
    }

    private suspend fun handleAbortResult(localId: String, groupId: String) {
        // Only an interrupted reply is stored as aborted and synced again.
        if (!isInterrupted(localId)) return
        markMessageAborted(localId)
        if (groupId.isBlank()) return
        // The second argument is handed on to syncConversation; processMessage passes its
        // conversation id here.
        ChatSyncManager.syncConversation(groupId, true)
    }

    fun appendFilesToMessage(
        taskId: String,
        localId: String,
        groupId: String?,
        attachments: List<ClawAttachmentBean>,
    ) {
        // The group comes from the argument, else from the conversation map; without either
        // nothing changes.
        val resolvedGroupId = groupId ?: groupByConversation[taskId] ?: return
        if (localId.isBlank() || attachments.isEmpty()) return
        // The reply is looked up by response id without the running fallback, else a new running
        // reply is created for it.
        val target = findAssistantMessage(resolvedGroupId, localId, null, false)
            ?: startAssistantMessage(
                resolvedGroupId,
                ClawSsePayload(
                    responseId = localId,
                    conversationId = taskId,
                    attachments = attachments,
                ),
            )
        val mapped = ClawTimelineMapper.toHomeFiles(attachments)
        if (mapped.isEmpty()) return
        // mergeFiles returns the same list when nothing changed, and then no update or event
        // happens.
        val merged = mergeFiles(target.files, mapped)
        if (merged === target.files) return
        val updated = target.copy(files = merged)
        updateMessage(updated.localId) { updated }
    }

    /** The conversation on screen (its share sheet and media cache key on it). */
    val conversationId: String? get() = resolveConversationId()
    var selectedModelState: Job? = null
    var conversationLoaded = false

    val agentSnapshotState = MutableStateFlow<ClawAgentSnapshot?>(null)

    /**
     * Buffered channel: trySend fails while the buffer is full, which mergeSyncedMessages checks.
     */
    val eventChannel = Channel<Any>(Channel.BUFFERED)

    val attachments = MutableStateFlow<List<HomeFileBean>>(emptyList())

    val isSending = MutableStateFlow(false)

    val historyLoading = MutableStateFlow(false)
    /**
     * The composer's files: submitOrStop copies and clears them, startFileUploads keeps each
     * upload job in mJob, and publishAttachments hands a copy to attachments.
     */
    val homeFiles = ArrayList<HomeFileBean>()
    /** The down-vote reason groups (GET feedback/chat/list) the down-vote sheet shows; loaded once, as the home chat's. */
    val downVoteReasons = ArrayList<com.solrodor.kmzs.bean.ChatFeedBack>().also { reasons ->
        viewModelScope.launch {
            // A failed request is ignored and leaves the list empty.
            val resp = runCatching { ApiClient.service.apiService().listChatFeedback() }.getOrNull()
            // Only a reply with message code 200 fills the list, and null entries are skipped.
            resp?.takeIf { it.message.code == 200 }?.result?.filterNotNull()?.let { reasons.addAll(it) }
        }
    }
    var oldestBeforeCursor: String? = null

    val effectChannel = Channel<Any>(Channel.BUFFERED)
    val commandChannel = MutableSharedFlow<Any>()

    /**
     * Posts one message and maps the server's answer to a ChatEvent2 that processMessage acts on.
     */
    suspend fun postSendMessage(
        userGroupId: String,
        requestGroupId: String,
        text: String,
        model: ClawModelBean,
        files: List<HomeFileBean>
    ): ChatEvent2 {
        // A paused agent fails at once without a request.
        if (ClawAgentManager.isPaused()) return ChatEvent2.SendFailed

        val fileUrls = files.mapNotNull { it.presignUrl?.takeIf { u -> u.isNotBlank() } }
        val messageType = if (text.isBlank() && fileUrls.isNotEmpty()) "file" else "markdown"
        // Files are sent as their non-blank presigned URLs, null when there are none, and the
        // model id only when it is not blank.
        val requestData = ClawSendMessageBody(
            userGroupId,
            requestGroupId,
            text,
            fileUrls.takeIf { it.isNotEmpty() },
            messageType,
            "stream",
            model.id?.takeIf { it.isNotBlank() }
        )

        // Only cancellation is rethrown; any other exception becomes SendFailed.
        val apiBean = try {
            val apiService = NetworkInterceptorConfig.apiService()
            apiService.sendClawMessage(requestData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ChatEvent2.SendFailed
        }

        // Map the server's message code to an action
        when (apiBean?.message?.code) {
            9602 -> return ChatEvent2.RetryResult
            9629 -> return ChatEvent2.ErrorResult
            9630 -> return InsufficientBalance.INSTANCE
            // For example code 9612 while the snapshot is Exists with an offline agent gives
            // NeedsRestartState, while a snapshot that is not Exists gives Unconfirmed.
            9612 -> {
                val snap = ClawAgentManager.agentStore.snapshot.value
                val availAgent = (snap as? ClawAgentSnapshot.Exists)?.agent
                // Restart is suggested only when the snapshot is Exists and its agent is broken or
                // offline. A missing agent falls through to Unconfirmed.
                return if (availAgent?.isBroken == true || availAgent?.isOffline == true) {
                    NeedsRestartState.INSTANCE
                } else {
                    ChatEvent2.Unconfirmed
                }
            }
        }

        // A success answer wins over the codes not listed above; anything else becomes SendFailed.
        if (apiBean?.isSus() == true) {
            // The result message may be null here. Callers receive ChatMessageResult(null) in
            // that case.
            return ChatMessageResult(apiBean.result?.message)
        }

        return ChatEvent2.SendFailed
    }

    /**
     * Merges one message bean into its group: user messages are matched or inserted, agent
     * messages go to mergeAgentMessage, and the chip's model is refreshed last.
     */
    suspend fun handleIncomingMessage(messageBean: ClawChatMessageBean, alreadyInContext: Boolean) {
        val conversationId = messageBean.conversationId ?: return
        val groupId = groupIdByConversation[conversationId] ?: return
        // active means the group is on screen; mergeAgentMessage passes it on to the mappers.
        val active = conversationStates[groupId]?.isActive() == true

        val senderType = messageBean.senderType ?: ""
        if (senderType.equals("user", ignoreCase = true)) {
            val serverMessageId = messageBean.id?.takeIf { it.isNotBlank() }
            val clientMessageId = messageBean.clientMessageId?.takeIf { it.isNotBlank() }
            // A bean with neither id cannot be matched and always becomes a new message.
            val existingMessage = if (serverMessageId != null || clientMessageId != null) {
                messages.firstOrNull {
                    it.groupId == groupId &&
                        it.role == ClawChatMessage.Role.USER &&
                        ((serverMessageId != null && it.serverMessageId == serverMessageId) ||
                            (clientMessageId != null && it.clientMessageId == clientMessageId))
                }
            } else {
                null
            }
            if (existingMessage != null) {
                // The server's id and time are taken over, and a changed time may move the
                // message, hence the sort that follows.
                updateMessage(existingMessage.localId, notify = alreadyInContext) {
                    it.copy(
                        serverMessageId = messageBean.id ?: it.serverMessageId,
                        createdAtMillis = createdAtOr(messageBean.createdAt, it.createdAtMillis),
                    )
                }
                sortGroupMessages(groupId, alreadyInContext)
            } else {
                val chatMessage = ClawTimelineMapper.toUserChatMessage(messageBean, groupId)
                insertMessage(chatMessage, alreadyInContext)
            }
        } else if (senderType.equals("agent", ignoreCase = true)) {
            // Beans from other sender types are ignored.
            mergeAgentMessage(groupId, messageBean, active, alreadyInContext)
        }
        refreshLastModel(groupId)
    }

    fun isMessageDone(clientMessageId: String): Boolean {
        val msg = findMessageByLocalId(clientMessageId)
        // A missing message counts as done, so a reply taken out of the list stops its send.
        return msg == null || msg.terminal || ClawAgentManager.isPaused()
    }

    suspend fun mergeAgentMessage(
        groupId: String,
        messageBean: ClawChatMessageBean,
        active: Boolean,
        alreadyInContext: Boolean
    ) {
        // Try exact ids first, then the latest running placeholder that has no ids yet.
        var existing: ClawChatMessage? = null
        val responseId = messageBean.id?.takeIf { it.isNotBlank() }
        // Without an id in the bean, no existing reply is looked for and the bean becomes a new
        // message.
        if (responseId != null) {
            val groupAssistants = messages.filter { it.groupId == groupId && it.role == ClawChatMessage.Role.ASSISTANT }
            existing = groupAssistants.firstOrNull {
                it.responseId == responseId || it.serverMessageId == responseId
            }
            if (existing == null) {
                // The id-less running placeholder is adopted only when no reply carries this id
                // yet.
                existing = groupAssistants.lastOrNull {
                    it.running && it.responseId.isNullOrBlank() && it.serverMessageId.isNullOrBlank()
                }
            }
        }
        val incoming = ClawTimelineMapper.toChatMessage(groupId, messageBean, active)
        val parts: List<ClawSsePart> = messageBean.parts.orEmpty()
        // Asks ChatSyncManager whether this conversation and response are the current session,
        // using the bean's id or else the ids of the reply found.
        val interruptedSession = ChatSyncManager.isCurrentSession(
            messageBean.conversationId,
            messageBean.id ?: existing?.responseId ?: existing?.serverMessageId
        )

        if (existing != null && interruptedSession) {
            // 已中断的会话 (停止生成): 不应用 parts, 保留时间线并打上 interrupted.
            val notice = ClawChatMessage.mergeNotice(existing.notice, ClawChatMessage.Notice.INTERRUPTED)
            // The bean's parts are not applied: the reply takes the bean's ids, seq, model and
            // time, stops, and carries the merged INTERRUPTED notice with no error text.
            val interrupted = existing.copy(
                serverMessageId = messageBean.id ?: existing.serverMessageId,
                responseId = messageBean.id ?: existing.responseId,
                replyToMessageId = existing.replyToMessageId?.takeIf { it.isNotBlank() } ?: incoming.replyToMessageId,
                conversationId = messageBean.conversationId ?: existing.conversationId,
                seq = messageBean.seq ?: existing.seq,
                running = false,
                terminal = true,
                notice = notice,
                modelId = incoming.modelId ?: existing.modelId,
                createdAtMillis = createdAtOr(messageBean.createdAt, existing.createdAtMillis),
                errorText = null,
            )
            updateMessage(interrupted.localId, notify = alreadyInContext) { interrupted }
            sortGroupMessages(groupId, alreadyInContext)
            return
        }

        // Interrupted session without a matching placeholder: ignore running updates.
        if (existing == null && interruptedSession && incoming.running) {
            return
        }

        if (existing == null) {
            // The timeline is visited on the background dispatcher before the message is inserted.
            withContext(AppDispatchers.background) {
                ClawTimelineTraverser.visitItems(incoming.timeline)
            }
            insertMessage(incoming, alreadyInContext)
            return
        }

        val base = existing

        // SSE parts (if any) replace the content in place.
        var timeline = when {
            // Parts update the existing timeline in place; without parts the existing timeline is
            // kept, or the bean's when the reply has none.
            parts.isNotEmpty() -> {
                val items = base.timeline.toMutableList()
                TimelineUpdater.applyParts(
                    items,
                    parts,
                    messageBean.id,
                    messageBean.conversationId,
                    active,
                    true
                )
                items.toList()
            }
            base.timeline.isNotEmpty() -> base.timeline
            else -> incoming.timeline
        }
        // The running state follows the bean.
        val stillRunning = incoming.running

        // Notice 升级合并.
        val notice = ClawChatMessage.mergeNotice(base.notice, incoming.notice)
        // A finished bean closes the timeline with the outcome of the merged notice.
        timeline = if (!stillRunning) TimelineUpdater.settleTurn(timeline, outcome = notice.toTurnOutcome()) else timeline
        timeline = ClawTimelineMapper.appendTerminalBody(timeline, messageBean) { ChatUtils.getString(it) }
        // The timeline is visited again only when a new timeline object was built.
        if (timeline !== base.timeline) {
            withContext(AppDispatchers.background) {
                ClawTimelineTraverser.visitItems(timeline)
            }
        }

        // Files of both sides are merged by key; when one side is empty the other is used as it
        // is.
        val newFiles = when {
            incoming.files.isEmpty() -> base.files
            base.files.isEmpty() -> incoming.files
            else -> mergeFiles(base.files, incoming.files)
        }
        // The shown text is the timeline's text, else the bean's text, else the old text.
        val display = TimelineUpdater.joinTextItems(timeline).ifBlank { incoming.text.ifBlank { base.text } }
        val merged = base.copy(
            text = display,
            timeline = timeline,
            running = stillRunning,
            terminal = !stillRunning,
            serverMessageId = messageBean.id ?: base.serverMessageId,
            responseId = messageBean.id ?: base.responseId,
            replyToMessageId = base.replyToMessageId?.takeIf { it.isNotBlank() } ?: incoming.replyToMessageId,
            conversationId = messageBean.conversationId ?: base.conversationId,
            seq = messageBean.seq ?: base.seq,
            notice = notice,
            modelId = incoming.modelId ?: base.modelId,
            files = newFiles,
            createdAtMillis = createdAtOr(messageBean.createdAt, base.createdAtMillis),
            errorText = null,
        )

        updateMessage(merged.localId, notify = alreadyInContext) { merged }
        sortGroupMessages(groupId, alreadyInContext)
    }

    /**
     * 切换当前显示的群组.
     *
     * Fills the displayed list with the group's in-memory messages and reloads its conversation.
     */
    fun setSelectedGroup(groupId: String) {
        // Shows a group: switching cancels the selected-model job, ends the old group's older-page
        // loading, resets the new group's exhausted flag and clears the composer; selecting the
        // same group again skips these steps.
        val current = currentGroupId.value
        if (current != groupId) {
            selectedModelState?.cancel(null)
            conversationStates[current]?.loadingOlder = false
            conversationStates[groupId]?.exhaustedThisVisit = false
            resetInput()
        }

        // Set before the list is rebuilt, so the filter and later events use the new group.
        currentGroupId.value = groupId

        pendingMessages.clear()
        pendingMessages.addAll(messages.filter { it.groupId == groupId })
        bumpPendingCount()
        // FlushBatch(true) tells the list that its whole content was replaced.
        chatEvents.tryEmit(ClawChatEvent.FlushBatch(true))

        val session = conversationStates[groupId]
        // The session's conversation is reloaded; a group without a conversation passes null.
        ChatSyncManager.launchConversationReload(session?.conversationId)
    }

    fun updateModelRefs(models: List<ClawChatMessageBean>) {
        isNewTask.value = true
        // The model ref of the beans' latest user message, which may be null; the chip counts as
        // ready anyway.
        lastModelId.value = ClawMessageOrder.lastUserModelRef(models)
        hasLastModel.value = true
    }

    fun refreshMessage(localId: String) {
        // The new list is a different object, so updateMessage reports filesChanged for the row.
        updateMessage(localId) { msg ->
            // A new file list makes the row redraw its files after a status change in place.
            msg.copy(files = ArrayList(msg.files))
        }
    }

    /**
     * Stops following the reply [localId]: a running reply's stream job ends, and later deltas of
     * its response are dropped (ChatSyncManager.isCurrentSession).
     */
    fun cancelStream(localId: String) {
        // A message that is not in either list is ignored.
        val message = findMessageByLocalId(localId) ?: return
        val conversationId = message.conversationId ?: conversationStates[message.groupId]?.conversationId
        if (!conversationId.isNullOrBlank()) {
            // The mark keeps the reply's response id, or an empty value when it has none; a mark
            // already present is kept.
            ChatSyncManager.stoppedConversations.putIfAbsent(conversationId, message.responseId.orEmpty())
        }
        // The stream job is cancelled only for a running message while a stream is marked active.
        if (message.running && isStreaming) {
            streamJob?.cancel()
            isStreaming = false
        }
    }

    /** Keeps the composer's text, so it is there again when the workbench reopens. */
    fun persistDraft() {
        // Written to the DRAFT_KEY preference.
        CommonUtils.preferences().putString(DRAFT_KEY, inputText.value)
    }

    /** Keeps the group findable by its conversation id once it has one. */
    fun saveGroup(groupId: String) {
        // A group without a non-blank conversation id is not mapped.
        val conversationId = conversationStates[groupId]?.conversationId?.takeIf { it.isNotBlank() } ?: return
        groupIdByConversation[conversationId] = groupId
    }

    /** The points state the workbench previews (debug entry); NORMAL shows the real quota. */
    var quotaPreviewMode = PointsStatus.NORMAL

    /** Expiry forced by the debug entry: the workbench shows the expired state whatever the membership. */
    val forceExpired = MutableStateFlow(false)

    /** The quota state set for a preview mode; with NORMAL the real quota (QuotaManager) is shown. */
    val quotaState = MutableStateFlow<DraftQuota>(QuotaUnknown)

    fun getQuotaStatus(): DraftQuota = quotaState.value

    /** The reply of the shown group that is still running, if any (updated with the pending messages). */
    val activeReply: StateFlow<ClawChatMessage?> by lazy {
        // Recomputed whenever bumpPendingCount runs; it reads pendingMessages at that moment.
        _pendingAgentInstances.map { pendingMessages.lastOrNull { it.role == ClawChatMessage.Role.ASSISTANT && it.running } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /** A reply placeholder of the shown group still waiting for the server to take the message. */
    val pendingReply: ClawChatMessage? get() = currentGroupId.value?.let { findPendingAssistant(it) }

    /** The model chip of the composer: the models, the chosen one, loading and error. */
    val modelUi: ModelChipUi by lazy {
        // Only ClawModelBean entries of the state's model list reach the chip.
        fun chipOf(state: ClawWorkbenchState) = ModelChipState(
            state.models.filterIsInstance<ClawModelBean>(), state.selectedModel, state.chatModelLoading, state.chatModelError,
        )
        // Starts eagerly with the chip of the current state, so the chip has a value before the
        // first emission.
        ModelChipUi(sessionState.map { chipOf(it) }.stateIn(viewModelScope, SharingStarted.Eagerly, chipOf(sessionState.value)))
    }

    // State the workbench's click actions (ClawClickAction) read and set.

    /** A send is under way. */
    val sending: StateFlow<Boolean> get() = isSending

    /** The conversation shown, null for a new chat. */
    val currentSession: StateFlow<String?> get() = activeConversationId

    /** The agent status refresh started from the header; one at a time. */
    var statusRefreshJob: Job? = null

    /** The user asked for an agent restart from the header. */
    var restartRequested = false

    /** The download of an edited message's remote attachments. */
    var downloadJob: Job? = null

    /** The next send resends an edited user message ([editingMessageId], "text" or "attachment"). */
    var isEditingResend: Boolean
        get() = editResendPending
        set(value) {
            editResendPending = value
        }
    var editingMessageId: String
        get() = editTaskId
        set(value) {
            editTaskId = value
        }
    var editingContentType: String
        get() = editType
        set(value) {
            editType = value
        }

    /** Bumped each time the composer's attachment list is rebuilt. */
    var attachmentVersion: Int
        get() = attachmentGeneration
        set(value) {
            attachmentGeneration = value
        }

    /** Stops the running reply of the shown group, if there is one. */
    fun stopGeneration() {
        // Only calls submitOrStop while a reply runs, so this never sends.
        if (sessionState.value.processing) submitOrStop()
    }

    /** Drops the composer's attachments (their uploads are cancelled). */
    fun clearAttachments() {
        // Upload jobs are cancelled before the files leave the list.
        homeFiles.forEach { it.mJob?.cancel() }
        homeFiles.clear()
        publishAttachments()
    }

    /** Starts a new chat: a fresh group with no conversation; [clearJobs] also cancels the send job. */
    fun createSession(clearJobs: Boolean) = resetSession(clearJobs)

    /**
     * A model picked by hand wins over the model a history conversation recorded: the history
     * chip lets go of it, so the chip shows the session model.
     */
    fun clearModelDropdownParams() {
        isNewTask.value = false
        hasLastModel.value = false
        lastModelId.value = null
    }

    /** What a down vote's feedback form shows of the turn: the question, then the answer. */
    fun buildFeedbackContext(message: ClawChatMessage): String {
        // The question is the group's latest user message that is not newer than the reply.
        val question = messages.lastOrNull {
            it.groupId == message.groupId && it.role == ClawChatMessage.Role.USER &&
                it.createdAtMillis <= message.createdAtMillis
        }
        val questionText = question?.let { AttachmentUtils.splitAttachments(it.text).first }.orEmpty()
        // Blank parts are dropped: for example question "Hi" and answer "Hello" give
        // "Hi\n\nHello", and a file-only question gives just the answer.
        return listOf(questionText, message.text).filter { it.isNotBlank() }.joinToString("\n\n")
    }

    /**
     * Sends a turn again: [localId] is a failed reply (or its question) to retry, or a reply to
     * generate anew ([regenerate]). The old reply leaves the list and a new one streams for the
     * same question, text and files, with the model now chosen.
     */
    fun resendMessage(localId: String, regenerate: Boolean = false, mode: ResendMode = RetryResendMode) {
        // Nothing happens while a reply runs or the upload flag is raised, or when no question can
        // be found.
        val target = findMessageByLocalId(localId) ?: return
        if (sessionState.value.processing || isFileUploading.value) return
        // A user message is its own question; for a reply it is the group's latest user message
        // not newer than the reply.
        val question = if (target.role == ClawChatMessage.Role.USER) target else messages.lastOrNull {
            it.groupId == target.groupId && it.role == ClawChatMessage.Role.USER &&
                it.createdAtMillis <= target.createdAtMillis
        } ?: return
        // A retry replaces a failed reply only; a regenerate replaces any finished one.
        val oldReply = messages.firstOrNull {
            it.groupId == question.groupId && it.role == ClawChatMessage.Role.ASSISTANT &&
                it.createdAtMillis >= question.createdAtMillis && !it.running &&
                (regenerate || mode == RegenerateResendMode || it.notice == ClawChatMessage.Notice.FAILED)
        }
        if (oldReply != null) {
            // The visible index is read before removal, so MessageRemoved points at the right row.
            val index = pendingMessages.indexOfFirst { it.localId == oldReply.localId }
            messages.removeAll { it.localId == oldReply.localId }
            pendingMessages.removeAll { it.localId == oldReply.localId }
            if (index >= 0) chatEvents.tryEmit(ClawChatEvent.MessageRemoved(index))
        }
        val model = sessionState.value.selectedModel
        val now = System.currentTimeMillis()
        // The new reply gets the model chosen now and a new time, so it orders by that time and
        // not by the old reply's slot.
        val reply = ClawChatMessage(
            localId = UUID.randomUUID().toString(),
            groupId = question.groupId,
            role = ClawChatMessage.Role.ASSISTANT,
            modelId = model.id,
            modelLabel = model.displayLabel(),
            running = true,
            conversationId = question.conversationId ?: conversationStates[question.groupId]?.conversationId,
            createdAtMillis = ClawMessageOrder.agentAtFromUser(now, now),
        )
        messages.add(reply)
        pendingMessages.add(reply)
        bumpPendingCount()
        // The visible list is rebuilt from messages after the new reply is added.
        publishMessages()
        // The question's text is sent without its attachment part; its files are sent again from
        // question.files.
        val text = AttachmentUtils.splitAttachments(question.text).first
        // Each resend gets a new client id.
        val clientMessageId = "cmsg_" + UUID.randomUUID()
        CoroutineLauncher.launch(
            viewModelScope, null, null,
            SendMessageJob(this, question.groupId, question, reply, clientMessageId, text, model, question.files, null),
            3
        )
    }

    /** Runs a file task (share, open) of the chat. */
    fun runFileTask(task: suspend (kotlinx.coroutines.CoroutineScope) -> Unit): Job = viewModelScope.launch { task(this) }

    /** The job loading an older page of the shown conversation. */
    var loadOlderJob: Job? = null

    /** An older page of the shown conversation is loading. */
    val loadingOlder: Boolean get() = conversationStates[currentGroupId.value]?.loadingOlder == true

    /** The composer's files changed in place (status reset or upload result): it redraws them. */
    fun onFilesChanged() {
        publishAttachments()
    }

    /** Uploads composer files again, e.g. after the user taps retry on a failed one. */
    fun uploadFiles(context: BaseViewBindingActivity, files: List<HomeFileBean>) = startFileUploads(context, files)

    fun voteMessage(localId: String, status: VoteStatus) {
        // The vote is shown locally first, before any tracking or request.
        updateMessage(localId) { msg ->
            msg.copy(vote = status)
        }
        val message = findMessageByLocalId(localId) ?: return
        // Only an up vote is tracked here, with feedback "good".
        if (status == VoteStatus.UP) {
            val feedback = "good"
            val reason = ""
            val params = mutableMapOf("feedback" to feedback)
            if (feedback == "bad" && reason.isNotBlank()) {
                params["reason"] = reason
            }
            EventTracker.track("claw_message_feedback", params)
        }
        // The message is read after the update, so message.vote.status below is the new vote;
        // without a vote message id no request is sent.
        val msgId = message.voteMessageId() ?: return
        viewModelScope.launch {
            try {
                NetworkInterceptorConfig.apiService().submitChatFeedback(mapOf("messageId" to msgId, "vote" to message.vote.status))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // 评分失败不影响功能
            }
        }
    }

    /** Places the reply [localId] just after the message the server took ([sendBean]), by that message's server time. */
    fun applyMessageTimestamp(sendBean: ClawChatMessageBean?, localId: String) {
        // A server time that is missing or not positive leaves the reply where it is.
        val createdAtMillis = createdAtOr(sendBean?.createdAt, 0L)
        if (createdAtMillis <= 0L) return

        updateMessage(localId) { msg ->
            val replyAt = ClawMessageOrder.clampAfterUser(msg.createdAtMillis, createdAtMillis)
            if (msg.createdAtMillis == replyAt) msg else msg.copy(createdAtMillis = replyAt)
        }
    }

    fun startFileUploads(
        context: BaseViewBindingActivity,
        files: List<HomeFileBean>
    ) {
        // Each file gets its own upload job on the background dispatcher; the job is kept in mJob
        // for processMessage to await and for clearAttachments and resetInput to cancel.
        if (files.isEmpty()) return
        files.forEachIndexed { index, fileItem ->
            fileItem.mJob = viewModelScope.launch(AppDispatchers.background) {
                File2ClawUtils.uploadFile(context, fileItem, index, this@ClawChatViewModel)
            }
        }
    }

    private val sessions get() = conversationStates // groupId -> session
    private val conversationToGroupId get() = groupIdByConversation
    /**
     * The conversation requestAndSync is loading; a newer call overwrites it, and the older one
     * then returns Cancelled.
     */
    private var currentConversationId: String? = null

    /**
     * A change counter: bumpPendingCount increments it, and activeReply and the history chip
     * recompute on each bump.
     */
    private val _pendingAgentInstances = MutableStateFlow(0)

    private val _inputText get() = inputText
    /**
     * Incremented by resetInput each time the composer's attachments are dropped.
     */
    private var attachmentGeneration = 0
    private var conversationIdCache = ""
    private var job: Job? = null

    /**
     * Set true by checkModelAvailability and false by clearSendState.
     */
    private val _canSendNewMessage = MutableStateFlow(false)
    /**
     * Filled by the private postEvent, which skips events during a forced or agent refresh.
     */
    private val _events = Channel<ClawChatEvent>(Channel.BUFFERED)

    // Flows and start-up jobs; declared after every property they read, so these run last.
    /** The shown conversation at a glance: the agent, the conversation, its group and the event stream. */
    val conversationSummary: StateFlow<ConversationSummary>

    init {
        // The summary recomputes only when the agent itself changes, not on every snapshot.
        val agentFlow = ClawAgentManager.snapshot.map { ClawAgentManager.agentOf(it) }.distinctUntilChanged()
        // whileSubscribed(0L) stops the combine as soon as the last collector leaves.
        conversationSummary = CoroutineLauncher.stateIn(
            combine(agentFlow, activeConversationId, currentGroupId, ChatSyncManager.connectionFlow) { agent, conversationId, groupId, connected ->
                ConversationSummary(agent, conversationId, groupId, connected)
            },
            viewModelScope, CommonUtils.whileSubscribed(0L), ConversationSummary()
        )
    }

    val blockedEventFlow get() = blockedEvents.asSharedFlow()
    val toastEvents = MutableSharedFlow<Any>(0, 8)
    val toastEventFlow = toastEvents.asSharedFlow()
    val sessionState: StateFlow<ClawWorkbenchState>
    /**
     * Builds sessionState from an agent slice and a chat slice, then starts the agent manager, the
     * history binding, the event collection and the start-up jobs; the order matters because the
     * collectors read state built above.
     */
    init {
        // The agent side: the agent, its models and their load state, a create or restart under
        // way, the model the session uses and the user's name.
        val agentState = combine(
            ClawAgentManager.snapshot, ClawAgentManager.modelsFlow, ClawAgentManager.loadStatus.flow,
            ClawAgentManager.pending, ClawAgentManager.selectedModelFlow,
        ) { snapshot, models, loadState, restarting, selected ->
            AgentSlice(
                snapshot = snapshot,
                models = models,
                queryFailed = ClawAgentManager.isStarted.value && snapshot is ClawAgentSnapshot.Unknown,
                loadState = loadState,
                restarting = restarting,
                profileName = UserSessionManager.getUserInfo()?.nickname.orEmpty(),
                sessionModel = selected,
            )
        }
        // The chat side: the composer, the banner, the shown group, the quota and the history.
        val composer = combine(inputText, inputCounter, attachments, bannerDismissed, currentGroupId) { text, epoch, files, dismissed, groupId ->
            arrayOf<Any?>(text, epoch, files.isNotEmpty(), !dismissed, groupId)
        }
        // The flag array positions are fixed: 0 balance, 1 history loading, 2 entry loading, 3
        // refreshing, 4 quota; the chat combine reads them by index, as it reads the composer
        // array (0 text, 1 epoch, 2 has files, 3 banner visible, 4 group id).
        val flags = combine(balanceExhausted, historyLoading, isLoading, isRefreshing, ClawAgentManager.quotaFlow) { balance, history, entry, refreshing, quota ->
            arrayOf<Any?>(balance, history, entry, refreshing, quota)
        }
        // The pending count changes with the shown messages and their running state, which the
        // combiner reads from pendingMessages.
        val historyChip = combine(isNewTask, hasLastModel, lastModelId, _pendingAgentInstances) { active, ready, modelRef, _ ->
            Triple(active, ready, modelRef)
        }
        // The preview quota and forced expiry move together, so either change emits a new chat
        // state.
        val preview = combine(quotaState, forceExpired) { previewQuota, forced -> previewQuota to forced }
        val chatState = combine(composer, flags, historyChip, preview) { c, f, chip, p ->
            val quota = f[4] as QuotaSnapshot
            // quotaPreviewMode is a plain field read at each combine, so changing it alone emits
            // nothing; the next change of a combined flow picks it up.
            val previewed = quotaPreviewMode != PointsStatus.NORMAL
            ChatSlice(
                inputText = c[0] as String,
                bannerVisible = c[3] as Boolean,
                displayedGroupId = c[4] as String?,
                quotaState = if (previewed) p.first else quota.quota,
                forceExpired = p.second,
                sendRejectedPremium = false,
                sendRejectedBalance = f[0] as Boolean,
                hasDraftFiles = c[2] as Boolean,
                draftEpoch = c[1] as Int,
                historyLoading = f[1] as Boolean,
                subscribeStatus = quota.subscribeStatus,
                resetAtMillis = quota.resetAtMillis,
                membershipExpiresAtMillis = UserSessionManager.getUserInfo()?.membershipExpiresAt ?: 0L,
                historyChipActive = chip.first,
                historyChipReady = chip.second,
                historyChipModelRef = chip.third,
                allowWelcome = !(f[3] as Boolean),
                entryPending = f[2] as Boolean,
            )
        }
        // The combiner receives this view model and merges the agent and chat slices into one
        // ClawWorkbenchState.
        val combiner = ClawWorkbenchStateCombiner(this)
        val uiState = combine(agentState, chatState) { agent, chat -> combiner.combine(agent, chat) }

        // The state flow is kept for 5 s after the last collector leaves; until the first combine
        // the page sees this default state.
        sessionState = CoroutineLauncher.stateIn(
            uiState, viewModelScope, CommonUtils.whileSubscribed(5000L),
            ClawWorkbenchState(
                UserSessionManager.getUserInfo()?.nickname.orEmpty(),
                HeaderStatus.UNAVAILABLE, emptyList<ClawModelBean>(),
                defaultClawModel(), true, false, "",
                R.string.str_claw_workbench_input_hint, false, false, false,
                false, false, false, false, false, false, false, 0L, null, 0L, false, 0, false, true
            )
        )
        // The agent manager is started and refreshed before the history binding, so bindSnapshot
        // first sees the snapshot current now.
        ClawAgentManager.initialize()
        ClawAgentManager.refresh()
        ChatSyncManager.bindSnapshot(ClawAgentManager.snapshot.value)
        // The stored conversations (task history) follow the agent as it appears or changes.
        viewModelScope.launch { ClawAgentManager.snapshot.collect { ChatSyncManager.bindSnapshot(it) } }
        // Synced pages, live replies, removed conversations and attachments of the chat.
        viewModelScope.launch { ChatSyncManager.events.collect(FlowCollectorAdapter(this@ClawChatViewModel, 0)) }
        // FetchAgentGatherInfo runs once per view model.
        CoroutineLauncher.launch(viewModelScope, null, null, FetchAgentGatherInfo(), 3)
        // The start-up job is kept in conversationState, which resetStreamState and setInputText
        // cancel.
        conversationState = CoroutineLauncher.launch(viewModelScope) { RunSuspendJob(this@ClawChatViewModel)(this) }
    }

    override fun onCleared() {
        // The jobs are cancelled explicitly before super.onCleared.
        loadJob?.cancel()
        syncJob?.cancel()
        streamJob?.cancel()
        pollJob?.cancel()
        // ChatSyncManager is released in its own scope, so the release is not cut off when
        // viewModelScope ends.
        ChatSyncManager.scope.launch { ChatSyncManager.release() }
        super.onCleared()
    }

    /**
     * Changes the counter that the history chip and activeReply react to.
     */
    private fun bumpPendingCount() {
        _pendingAgentInstances.value = _pendingAgentInstances.value + 1
    }

    private suspend fun populateMessages(
        conversationId: String,
        messages: List<ClawChatMessageBean>,
    ) {
        // An unmapped conversation or a group without session is left as it is.
        val groupId = conversationToGroupId[conversationId] ?: return
        val s = sessions[groupId] ?: return
        // The paging start is the smallest seq of the loaded beans, 0 when none has one.
        s.minSeq = messages.mapNotNull { it.seq }.minOrNull() ?: 0L
        val thirdParty = s.isThirdPartyChannel
        val parsed = ArrayList<ClawChatMessage>()
        for (msg in messages) {
            // Beans from other sender types are dropped.
            val r = when (msg.senderType?.lowercase() ?: "") {
                "user" -> ClawTimelineMapper.toUserChatMessage(msg, groupId)
                "agent" -> ClawTimelineMapper.toChatMessage(groupId, msg, thirdParty)
                else -> null
            }
            if (r != null) parsed.add(r)
        }
        val sorted = parsed.sortedWith(ClawMessageOrder.messageComparator)
        // Timelines are visited on the IO dispatcher before the messages enter the lists.
        withContext(Dispatchers.IO) {
            sorted.forEach { ClawTimelineTraverser.visitItems(it.timeline) }
        }
        // The group's old messages are replaced as a whole and the new ones appended at the end of
        // messages.
        this.messages.removeAll(predicate = { amsg -> amsg.groupId == groupId })
        for (msg in sorted) this.messages.add(msg)
        // setSelectedGroup fills pendingMessages from the new messages and reloads the
        // conversation.
        setSelectedGroup(groupId)
    }


    // Syncs the conversation of a group and fills in its messages when none are loaded yet.
    private suspend fun requestAndSync(groupId: String, conversationId: String): ConversationOpenResult {
        // The group is shown at once, before the sync returns.
        setSelectedGroup(groupId)
        checkModelAvailability(groupId, conversationId)
        // Whether the group already holds messages; it is passed to syncMessages and decides
        // whether the page replaces them.
        val hasMsgs = messages.any { it.groupId == groupId }
        _isLoading.value = false
        _isLoading2.value = false
        // Marks this call as the latest load; a newer call replaces the mark.
        currentConversationId = conversationId
        return try {
            val page = try {
                ChatSyncManager.syncMessages(conversationId, hasMsgs)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // A newer load took over, so this page is not applied.
            if (currentConversationId != conversationId) return ConversationOpenResult.Cancelled
            when {
                // A failed sync keeps the group and its messages; a gone conversation removes the
                // group.
                page == null || page.failed -> ConversationOpenResult.Failed
                page.gone -> {
                    removeConversation(conversationId, groupId)
                    ConversationOpenResult.Gone
                }
                else -> {
                    if (!hasMsgs) {
                        populateMessages(conversationId, page.messages)
                    }
                    updateModelRefs(page.messages)
                    ChatSyncManager.clearConversationStreams(conversationId)
                    ConversationOpenResult.Success
                }
            }
        } finally {
            // The mark is cleared only when no newer call replaced it.
            if (currentConversationId == conversationId) {
                currentConversationId = null
            }
        }
    }

    // Create a new ClawAgent conversation. Returns null on failure.
    private suspend fun fetchConversation(): ClawConversationBean? {
        // Only a success answer with a non-blank conversation id counts; any other answer or
        // exception except cancellation gives null.
        return try {
            val data = NetworkInterceptorConfig.getApiService().createClawConversation()
            val result = data?.result
            val conversationId = result?.conversationId
            if (data != null && data.isSus() && conversationId != null && !conversationId.isBlank()) result else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asks the server for a share link of the messages [messageIds] of the shown conversation:
     * Created with the link, Rejected with the server's code and text, or Unavailable without a
     * conversation or when the request fails.
     */
    suspend fun createShareLink(messageIds: List<String>): ShareLinkResult {
        // No conversation on screen or no message ids gives Unavailable without a request.
        val conversationId = resolveConversationId() ?: ""
        if (conversationId.isBlank() || messageIds.isEmpty()) return ShareLinkResult.Unavailable
        val data = try {
            withContext(Dispatchers.IO) {
                NetworkInterceptorConfig.getApiService()
                    .shareClawConversation(ClawShareConversationBody(conversationId, messageIds))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ShareLinkResult.Unavailable
        } ?: return ShareLinkResult.Unavailable
        val shareUrl = data.result?.shareUrl?.takeIf { it.isNotBlank() }
        return if (data.isSus() && shareUrl != null) {
            ShareLinkResult.Created(shareUrl)
        } else {
            ShareLinkResult.Rejected(data.message.code, data.message.messageInfo.orEmpty())
        }
    }

    fun resetInput() {
        // The running composer job is cancelled and the file state reset even when there is
        // nothing to clear.
        job?.cancel()
        fileProcessing = false
        conversationIdCache = ""
        var hadInput = false
        var hadAtt = false
        if (_inputText.value.isNotEmpty()) hadInput = true
        if (attachments.value.isNotEmpty()) hadAtt = true
        // With no text and no published attachments, the rest of the reset is skipped.
        if (!hadInput && !hadAtt) return
        _inputText.value = ""
        // Upload jobs of the published files are cancelled before the lists are emptied.
        for (f in attachments.value) { f.mJob?.cancel() }
        homeFiles.clear()
        attachments.value = emptyList()
        // The generation and the refresh version both change, so observers of either see the
        // reset.
        attachmentGeneration++
        bumpRefreshVersion()
    }

    /**
     * The shown group's session id wins; otherwise the first non-blank id of a shown message is
     * used.
     */
    fun resolveConversationId(): String? {
        val session = sessions[currentGroupId.value]
        val cached = session?.conversationId
        if (cached != null) return cached
        for (pm in pendingMessages) {
            val id = pm.conversationId
            if (id != null && id.isNotBlank()) {
                return id
            }
        }
        return null
    }


    /** A one-off event of the page (a dialog, a notice) for the page's blocked-event flow. */
    internal fun postEvent(event: ExpandItem) {
        // Goes to blockedEvents, so it is lost when no one collects.
        blockedEvents.tryEmit(event)
    }

    /**
     * Opens [conversationId] from the task history. When it cannot be opened, the group shown
     * before ([groupId]) comes back with its history-chip state.
     */
    private suspend fun loadConversationDetail(conversationId: String, groupId: String?, chip: HistoryChipSnapshot) {
        // Success scrolls to the end; Failed and Gone bring back the group shown before; Cancelled
        // leaves the newer load to finish.
        when (resumeTaskConversation(conversationId, null, true)) {
            ConversationOpenResult.Success -> chatEvents.tryEmit(ClawChatEvent.ScrollToBottom())
            ConversationOpenResult.Failed, ConversationOpenResult.Gone -> applyStatus(this, groupId, chip)
            ConversationOpenResult.Cancelled -> Unit
        }
    }

    /**
     * Events are dropped while a forced sync or an agent refresh is running.
     */
    private fun postEvent(event: ClawChatEvent) {
        val blocked = ChatSyncManager.forceRefresh ||
                ClawAgentManager.isRefreshing()
        if (blocked) return
        _events.trySend(event)
    }

    /**
     * The chip takes the model of the group's latest user message in memory; without one it asks
     * the server for the conversation's messages.
     */
    private fun checkModelAvailability(groupId: String, conversationId: String) {
        _canSendNewMessage.value = true
        val model = ClawMessageOrder.lastUserModelId(messages.filter { it.groupId == groupId })
        if (model != null) {
            _lastModelId.value = model
            _hasLastModel.value = true
        } else {
            _hasLastModel.value = false
            _lastModelId.value = null
            // The fetched model is applied only if the same group is still shown when the answer
            // arrives; any failure except cancellation is ignored.
            viewModelScope.launch {
                try {
                    val detail = NetworkInterceptorConfig.apiService()
                        .listClawChatMessages(conversationId, null, null, null)?.result
                    val m = detail?.data
                        ?.lastOrNull { it.senderType?.lowercase() == "user" }
                        ?.modelRef
                    if (currentGroupId.value == groupId && !m.isNullOrBlank()) {
                        _lastModelId.value = m
                        _hasLastModel.value = true
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Clears the send permission and the history chip's model.
     */
    private fun clearSendState() {
        _canSendNewMessage.value = false
        _hasLastModel.value = false
        _lastModelId.value = null
    }

    /**
     * The send of reply [messageId] did not go through: the reply stops running, shows the failed
     * notice and is stored as a failed turn. A reply already done stays as it is.
     */
    fun sendMessage(messageId: String) {
        // A reply already done, missing or stopped by a pause is left as it is.
        if (isMessageDone(messageId)) return
        updateMessage(messageId) { finishMessage(it, ClawChatMessage.Notice.FAILED) }
        // The message is read after the update, so the failed turn is stored with its finished
        // state.
        val message = findMessageByLocalId(messageId) ?: return
        viewModelScope.launch {
            persistTurn(message, reason = "failed")
        }
    }


    /** Replaces message [localId] by [transform]'s result; with [notify] false the list gets no event. */
    fun updateMessage(localId: String, notify: Boolean = true, transform: (ClawChatMessage) -> ClawChatMessage) =
        updateMessage(this, localId, false, notify, transform)

    /** Ends [message]'s turn with [notice] (see [finishMessage]); the mappers of stopped or failed messages use it. */
    fun applyNoticeToMessage(message: ClawChatMessage, notice: ClawChatMessage.Notice): ClawChatMessage =
        finishMessage(message, notice)

    /**
     * Helpers shared by the view model and the jobs it launches.
     */
    companion object {
        /** Preference key of the composer's unsent text. */
        const val DRAFT_KEY = "claw_workbench_draft"

        /** Ends [message]'s turn with [notice]: the same as [finishMessage]. */
        fun applyNoticeToMessage(message: ClawChatMessage, notice: ClawChatMessage.Notice): ClawChatMessage =
            finishMessage(message, notice)

        /** Ends a message's turn: closes the timeline, fixes the think duration and merges the notice. */
        @JvmStatic
        fun finishMessage(message: ClawChatMessage, notice: ClawChatMessage.Notice): ClawChatMessage {
            // One now is used for both the think duration and the timeline close.
            val now = System.currentTimeMillis()
            // For example a thinking start 12 500 ms before now gives 12 s; a clock that went back
            // gives 0, and a reply that never started thinking keeps its stored duration.
            val thinkSeconds = if (message.thinkStartedAtMillis > 0L) {
                ((now - message.thinkStartedAtMillis) / 1000L).toInt().coerceAtLeast(0)
            } else {
                message.thinkDurationSec
            }
            // The notice is merged with the one already present.
            val mergedNotice = ClawChatMessage.mergeNotice(message.notice, notice)
            val timeline = TimelineUpdater.settleTurn(message.timeline, now, mergedNotice.toTurnOutcome())
            val timelineText = TimelineUpdater.joinTextItems(timeline)
            // The timeline's text wins unless it is blank.
            return message.copy(
                text = if (timelineText.isBlank()) message.text else timelineText,
                timeline = timeline,
                running = false,
                thinkDurationSec = thinkSeconds,
                terminal = true,
                notice = mergedNotice
            )
        }

        /** Index right after the last message of the same group that orders before [message]. */
        @JvmStatic
        fun insertionIndex(message: ClawChatMessage, list: ArrayList<ClawChatMessage>): Int {
            // For example a group [u1, a1, u2] with the new message ordering after a1 but before
            // u2 gives the index of u2; with no earlier message it goes before the group's first,
            // and with no group message at the end of the list.
            var lastBefore = -1
            var firstInGroup = -1
            // Messages of other groups are skipped, but they still count in the index.
            for ((index, candidate) in list.withIndex()) {
                if (candidate.groupId == message.groupId) {
                    if (firstInGroup < 0) {
                        firstInGroup = index
                    }
                    if (ClawMessageOrder.compare(candidate, message) < 0) {
                        lastBefore = index
                    }
                }
            }
            if (lastBefore >= 0) {
                firstInGroup = lastBefore + 1
            } else if (firstInGroup < 0) {
                firstInGroup = list.size
            }
            return firstInGroup
        }

        @JvmStatic
        fun isTerminalEvent(type: String?): Boolean =
            type == "response.completed" || type == "response.failed" || type == "response.aborted"

        @JvmStatic
        fun currentAgentId(): Long {
            val exists = ClawAgentManager.snapshot.value as? ClawAgentSnapshot.Exists
            return exists?.agent?.agentId ?: 0L
        }

        @JvmStatic
        fun createdAtOr(createdAt: Long?, fallback: Long): Long {
            val createdAtMillis = ClawMessageOrder.createdAtMillis(createdAt)
            return if (createdAtMillis > 0L) createdAtMillis else fallback
        }

        /** Merges incoming files into the current list by key; returns [current] when nothing changed. */
        @JvmStatic
        fun mergeFiles(current: List<HomeFileBean>, incoming: List<HomeFileBean>): List<HomeFileBean> {
            // An empty current list takes the incoming list as it is.
            if (current.isEmpty()) {
                return incoming
            }
            val merged = current.toMutableList()
            var changed = false
            for (file in incoming) {
                // Files are matched by attachment id; an unknown id is appended at the end.
                val key = ClawTimelineMapper.attachmentIdOf(file)
                val index = merged.indexOfFirst { ClawTimelineMapper.attachmentIdOf(it) == key }
                if (index < 0) {
                    merged.add(file)
                } else {
                    val existing = merged[index]
                    // An incoming file without a duration takes the existing one's; this changes
                    // the incoming object even when it is skipped below.
                    if (file.durationMs <= 0L) {
                        val durationMs = existing.durationMs
                        if (durationMs > 0L) {
                            file.durationMs = durationMs
                        }
                    }
                    if (ClawTimelineMapper.isSameAttachment(existing, file)) {
                        continue
                    }
                    // Keep an uploaded file over an incoming copy that has not been uploaded yet
                    if (existing.status == 1) {
                        val presignUrl = existing.presignUrl
                        if (presignUrl != null && !presignUrl.isBlank() && file.status == 0) {
                            continue
                        }
                    }
                    merged[index] = file
                }
                changed = true
            }
            // Returning current when nothing changed lets callers detect no change by identity.
            return if (changed) merged else current
        }

        // Puts an older page of synced beans at the top of a group: beans already known by server
        // or client id are skipped, the rest are mapped, sorted and inserted before the group's
        // first message; returns the number inserted.
        internal suspend fun insertSyncedMessages(
            viewModel: ClawChatViewModel,
            groupId: String,
            beans: List<ClawChatMessageBean>,
        ): Int {
            // A group without session inserts nothing and returns 0.
            val state = viewModel.conversationStates[groupId] ?: return 0
            val seqs = beans.mapNotNull { it.seq }
            // For example a session at 0 with beans seq 51 to 100 gets 51, while a session at 40
            // stays 40.
            seqs.minOrNull()?.let { minSeq ->
                state.minSeq = if (state.minSeq > 0) minOf(state.minSeq, minSeq) else minSeq
            }
            val isQqChannel = state.isThirdPartyChannel
            val existingIds = viewModel.messages
                .filter { it.groupId == groupId }
                .flatMap {
                    listOfNotNull(
                        it.serverMessageId?.takeIf { id -> id.isNotBlank() },
                        it.clientMessageId?.takeIf { id -> id.isNotBlank() },
                    )
                }
                .toHashSet()
            val filtered = beans.mapNotNull { bean ->
                val messageId = bean.id?.takeIf { it.isNotBlank() }
                val clientMessageId = bean.clientMessageId?.takeIf { it.isNotBlank() }
                // A bean is skipped when either its server id or its client id is already present
                // in the group.
                if (messageId != null && messageId in existingIds ||
                    clientMessageId != null && clientMessageId in existingIds
                ) return@mapNotNull null
                val senderType = bean.senderType.orEmpty()
                when {
                    senderType.equals("user", ignoreCase = true) -> {
                        ClawTimelineMapper.toUserChatMessage(bean, groupId)
                    }
                    senderType.equals("agent", ignoreCase = true) -> {
                        ClawTimelineMapper.toChatMessage(groupId, bean, isQqChannel)
                    }
                    else -> null
                }
            }.sortedWith(ClawMessageOrder.messageComparator)
            // When every bean was known, nothing is inserted and no event goes out.
            if (filtered.isEmpty()) return 0
            withContext(Dispatchers.IO) {
                filtered.forEach { ClawTimelineTraverser.visitItems(it.timeline) }
            }
            filtered.mapNotNull { it.seq }.minOrNull()?.let { minSeq ->
                state.minSeq = if (state.minSeq > 0) minOf(state.minSeq, minSeq) else minSeq
            }
            // The page goes before the group's first message, or at the start of messages when the
            // group has none.
            val insertIndex = viewModel.messages.indexOfFirst { it.groupId == groupId }
            if (insertIndex >= 0) {
                viewModel.messages.addAll(insertIndex, filtered)
            } else {
                viewModel.messages.addAll(0, filtered)
            }
            if (groupId == viewModel.currentGroupId.value) {
                // The shown group gets the page at the top of its list and ItemsInserted with the
                // page size.
                viewModel.pendingMessages.addAll(0, filtered)
                viewModel.bumpPendingCount()
                viewModel.chatEvents.tryEmit(ClawChatEvent.ItemsInserted(filtered.size))
            }
            return filtered.size
        }


        internal fun discardGroup(viewModel: ClawChatViewModel, sessionKey: String) {
            // sessionKey is a conversation id; an unmapped one changes nothing.
            val groupId = viewModel.groupIdByConversation.remove(sessionKey) ?: return
            viewModel.conversationStates.remove(groupId)
            viewModel.messages.removeAll { it.groupId == groupId }
            // A group that is not shown is dropped silently; a shown one is replaced by a new
            // empty chat, and the page gets Reset and FailureState.
            if (viewModel.currentGroupId.value != groupId) return
            viewModel.clearSendState()
            viewModel.currentGroupId.value = UUID.randomUUID().toString()
            viewModel.pendingMessages.clear()
            viewModel.bumpPendingCount()
            viewModel.chatEvents.tryEmit(ClawChatEvent.Reset)
            ChatSyncManager.instance.launchConversationReload(sessionKey = null)
            viewModel.postEvent(ExpandItem.FailureState)
        }

        internal fun applyStatus(
            viewModel: ClawChatViewModel,
            groupId: String?,
            status: HistoryChipSnapshot,
        ) {
            // The group shown before comes back with its chip state only if its session still
            // exists; otherwise a new empty chat starts.
            if (groupId != null && groupId in viewModel.conversationStates) {
                viewModel.setSelectedGroup(groupId)
                viewModel.isNewTask.value = status.active
                viewModel.hasLastModel.value = status.ready
                viewModel.lastModelId.value = status.modelRef
            } else {
                viewModel.resetSession(false)
            }
        }

        internal fun withModelRef(
            bean: ClawChatMessageBean?,
            model: ClawModelBean,
        ): ClawChatMessageBean? {
            // A bean that already has a model ref is returned unchanged.
            if (bean == null) return null
            if (!bean.modelRef.isNullOrBlank()) return bean
            return bean.copy(
                modelRef = model.id?.takeIf { it.isNotBlank() },
            )
        }

        /**
         * The start-up sync of the workbench: waits for the agent, opens the event stream (30 s at
         * most), then follows again the agent's stored conversations whose task still runs. Retry
         * is offered when there is nothing to follow or the stream did not open.
         */
        internal suspend fun runSyncLoop(viewModel: ClawChatViewModel) {
            // A known positive agent id is used directly; otherwise the first Exists snapshot with
            // a positive id is awaited, so the !! never sees null.
            val known = currentAgentId()
            // A positive id is used directly. Otherwise this suspends until the agent snapshot
            // yields an agent.
            val agentId = if (known > 0) known else {
                ClawAgentManager.snapshot
                    .map { (it as? ClawAgentSnapshot.Exists)?.agent?.agentId?.takeIf { id -> id > 0L } }
                    .first { it != null }!!
            }
            viewModel.canRetry.value = false
            viewModel.isLoading2.value = true
            // Cancellation is rethrown so the coroutine still stops. Any other failure counts as
            // not connected.
            val connected = try {
                ChatSyncManager.instance.awaitConnected(timeoutMs = 30_000L)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            // Only the first list of stored conversations is used, filtered to resumable channels.
            val conversations = ClawLocalStore.observeConversations(agentId).first()
                .filter { ClawConversationEntity.isResumableChannel(it.channel) }
            // With nothing to follow the loading flags drop and retry is offered when the stream
            // did not open.
            if (conversations.isEmpty()) {
                viewModel.canRetry.value = !connected
                viewModel.isLoading.value = false
                viewModel.isLoading2.value = false
                return
            }
            // refreshChannelStates may return early on STOP or CANCELLED; the flags below are
            // still set afterwards.
            viewModel.refreshChannelStates(conversations)
            viewModel.canRetry.value = !connected
            viewModel.isLoading2.value = false
        }


        // Replaces one message in messages and, for the shown group, in pendingMessages, then
        // tells the list what changed; updatePending false updates both lists without any bump or
        // event.
        private fun updateMessage(
            viewModel: ClawChatViewModel,
            localId: String,
            animateContent: Boolean = false,
            updatePending: Boolean = true,
            transform: ClawChatMessage.() -> ClawChatMessage,
        ) {
            val messageIndex = viewModel.messages.indexOfFirst { it.localId == localId }
            // An unknown id changes nothing.
            if (messageIndex < 0) return
            val oldMessage = viewModel.messages[messageIndex]
            val updatedMessage = oldMessage.transform()
            viewModel.messages[messageIndex] = updatedMessage
            val pendingIndex = viewModel.pendingMessages.indexOfFirst { it.localId == localId }
            // A message of a group not on screen gets no event.
            if (pendingIndex < 0) return
            viewModel.pendingMessages[pendingIndex] = updatedMessage
            if (!updatePending) return
            // A change of the running state bumps the counter, so activeReply and the history chip
            // recompute.
            if (oldMessage.running != updatedMessage.running) {
                viewModel.bumpPendingCount()
            }
            val fileChanged = oldMessage.files !== updatedMessage.files
            // The last row without a file change, such as a streaming delta on the newest reply,
            // gets MessageUnchanged; any other row, or a changed file list, gets MessageChanged
            // with its index.
            if (animateContent || fileChanged || pendingIndex != viewModel.pendingMessages.lastIndex) {
                viewModel.chatEvents.tryEmit(
                    ClawChatEvent.MessageChanged(
                        index = pendingIndex,
                        filesChanged = fileChanged,
                        contentChanged = animateContent,
                    ),
                )
            } else {
                viewModel.chatEvents.tryEmit(ClawChatEvent.MessageUnchanged)
            }
        }
    }
}
