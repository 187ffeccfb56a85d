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

class ClawChatViewModel : ViewModel() {
    var pendingGroupId: String? = null
    var streamJob: CancellableJob? = null
    var isStreaming = false
    var syncJob: CancellableJob? = null
    var historyJob: CancellableJob? = null
    var isLoadingHistory = false
    var uploadJob: CancellableJob? = null
    var isSidebarOpen = false
    var retryCount = 0
    var pollJob: CancellableJob? = null
    var initialized = false
    val messages = ArrayList<ClawChatMessage>()
    val pendingMessages = ArrayList<ClawChatMessage>()
    val inputCounter = ValueFlows.create(0)
    val eventChannel = EventFlows.create(0, Int.MAX_VALUE, BufferPolicy.DROP_OLDEST, 1)
    val chatEvents = ReadOnlyEventFlow(eventChannel)
    val inputText = ValueFlows.create("")
    val bannerDismissed =
        ValueFlows.create(CommonUtils.preferences().getBoolean("workbench_banner_dismissed", false))
    val currentGroupId = ValueFlows.create<String?>(null)
    val composerMode = ValueFlows.create(IdleComposerState)
    val isSending = ValueFlows.create(false)
    val balanceExhausted = ValueFlows.create(false)
    val isFileUploading = ValueFlows.create(false)
    val historyFlow = ValueFlows.create(0)
    val homeFiles = ArrayList<HomeFileBean>()
    var pendingPrompt = ""
    var inputType = "text"
    var chatCache = ChatMode.NORMAL
    val conversationStates = LinkedHashMap<String, ConversationState>()
    val groupIdByConversation = LinkedHashMap<String, String>()
    val activeConversationId = ValueFlows.create<Any?>(null)
    val historyLoading = ValueFlows.create(false)
    val historyHasMore = ValueFlows.create(true)
    val historyFailed = ValueFlows.create(false)
    val dialogVisible = ValueFlows.create(false)
    val dialogBusy = ValueFlows.create(false)
    val dialogPayload = ValueFlows.create<Any?>(null)
    val conversationSummary: ReadOnlyValueFlow

    init {
        val agentFlow = CoroutineLauncher.distinct(MappedFlow(ClawAgentManager.snapshot, 3))
        val agentTransform = TransformingFlow(
            FlowLambdas(1, null), agentFlow, EmptyCoroutineContext, -2, BufferPolicy.SUSPEND
        )
        val summarySources = arrayOf<FlowSource>(
            agentTransform, activeConversationId, currentGroupId, AppScope.connectionFlow
        )
        conversationSummary = CoroutineLauncher.stateIn(
            CombinedFlow(4, summarySources, SummaryCombineLambda(this, null)),
            viewModelScope, CommonUtils.whileSubscribed(0L), ConversationSummary()
        )
    }

    val blockedEvents = EventFlows.create(0, 8, null, 5)
    val blockedEventFlow = ReadOnlyEventFlow(blockedEvents)
    val pendingAttachments = ArrayList<Any>()
    val toastEvents = EventFlows.create(0, 8, null, 5)
    val toastEventFlow = ReadOnlyEventFlow(toastEvents)
    val sessionState: ReadOnlyValueFlow
    var conversationState: CoroutineJob2

    init {
        AuthService.ensureLoaded()
        CoroutineLauncher.launch(viewModelScope, null, null, SendJob(this, null), 3)

        // Agent snapshot and its related repository state
        val agentSources = arrayOf<FlowSource>(
            ClawAgentManager.snapshot, ClawAgentManager.statusFlow, ClawAgentManager.modelsFlow,
            ClawAgentManager.selectedModelFlow, ClawAgentManager.quotaFlow
        )
        val agentState = CombinedFlow(5, agentSources, AgentCombineLambda(null))
        val featureState = PairedFlow(
            ClawAgentManager.featureFlow, AuthService.displayName, PairCombineLambda(0, null)
        )
        val agentAndFeatures = PairedFlow(agentState, featureState, FlowLambdas(2, null))

        // Composer, banner and panel state
        val inputState = PairedFlow(inputText, inputCounter, InputCombineLambda(1, null))
        val bannerSources = arrayOf<FlowSource>(
            bannerDismissed, WorkbenchNotices.noticeFlow, WorkbenchNotices.promotionFlow, WorkbenchNotices.tipFlow
        )
        val bannerCombined = CombinedFlow(4, bannerSources, BannerCombineLambda(5, null))
        val bannerState = PairedFlow(bannerCombined, currentGroupId, PairCombineLambda(1, null))
        val composerSources = arrayOf<FlowSource>(composerMode, isSending, historyFlow)
        val composerCombined = CombinedFlow(3, composerSources, ComposerCombineLambda(4, null))
        val flagSources = arrayOf<FlowSource>(activeConversationId, balanceExhausted, isFileUploading)
        val flagsCombined = CombinedFlow(3, flagSources, FlagsCombineLambda(1, null))
        val composerStateSources = arrayOf<FlowSource>(composerCombined, flagsCombined, WorkbenchSignals.signalFlow)
        val composerState = CombinedFlow(3, composerStateSources, ComposerStateLambda(this, null))
        val dialogSources = arrayOf<FlowSource>(dialogVisible, dialogBusy, dialogPayload)
        val dialogState = CombinedFlow(3, dialogSources, FlagsCombineLambda(0, null))
        val historySources = arrayOf<FlowSource>(historyLoading, historyHasMore, historyFailed)
        val historyState = CombinedFlow(3, historySources, HistoryCombineLambda(4, null))
        val workbenchSources = arrayOf<FlowSource>(inputState, bannerState, composerState, dialogState, historyState)
        val workbenchParts = CombinedFlow(5, workbenchSources, WorkbenchCombineLambda(this, null))
        val uiState = PairedFlow(agentAndFeatures, workbenchParts, WorkbenchStateLambda(this, null))

        sessionState = CoroutineLauncher.stateIn(
            uiState, viewModelScope, CommonUtils.whileSubscribed(5000L),
            WorkbenchState(
                AuthService.displayName.source.value as String,
                HeaderStatus.UNAVAILABLE, emptyList(),
                defaultClawModel(), true, false, "",
                R.string.str_claw_workbench_input_hint, false, false, false,
                false, false, false, false, false, false, false, 0L, null, 0L, false, 0, false, true
            )
        )
        ClawAgentManager.initialize()
        ClawAgentManager.refresh()
        AppScope.bindSnapshot(ClawAgentManager.snapshot.source.value as ClawAgentSnapshot)
        CoroutineLauncher.launch(viewModelScope, null, null, ChatStreamSaveContinuation(this, null), 3)
        CoroutineLauncher.launch(viewModelScope, null, null, FetchAgentGatherInfo(this, null), 3)
        CoroutineLauncher.launch(viewModelScope, null, null, FlowCollectLambda12(this, null), 3)
        CoroutineLauncher.launch(viewModelScope, null, null, ShortcutSyncSuspendLambda(this, null), 3)
        conversationState = CoroutineLauncher.launch(viewModelScope, null, null, RunSuspendJob(this, null), 3)
    }

    /** Stops the running reply of the current group, or sends the typed text and attachments. */
    fun submitOrStop() {
        // The current snapshot decides the mode: a running reply is stopped, otherwise input is
        // sent.
        val state = sessionState.source.value as WorkbenchState
        if (state.isRunning) {
            val groupId = currentGroupId.value
            if (groupId != null) {
                val conversationId = conversationStates[groupId]?.conversationId
                if (conversationId != null && !conversationId.isBlank()) {
                    if (!conversationId.isBlank()) {
                        // Blank ids are never marked, and an id already marked keeps its entry.
                        AppScope.stoppedConversations.putIfAbsent(conversationId, "")
                    }
                }
                // Running assistant messages of this group are gathered before any of them is
                // updated or its stream cancelled.
                val runningMessages = ArrayList<ClawChatMessage>()
                for (message in messages) {
                    if (message.groupId == groupId && message.running) {
                        runningMessages.add(message)
                    }
                }
                val localIds = runningMessages.map { it.localId }
                for (localId in localIds) {
                    updateMessage(localId, transform = StopMessageTransform(this))
                    cancelStream(localId)
                }
                CoroutineLauncher.launch(viewModelScope, null, null, StopMessagesJob(this, localIds, null), 3)
                // The server-side abort needs a conversation id. A group without one is only
                // stopped locally.
                if (conversationId != null && !conversationId.isBlank()) {
                    CoroutineLauncher.launch(viewModelScope, null, null, AbortConversationJob(conversationId, null), 3)
                }
            }
        } else if (state.canSend && !state.isUploading) {
            // Whitespace-only text with no attachments sends nothing and leaves the input as it
            // is.
            val text = inputText.value.trim()
            // The attachments are copied before homeFiles is cleared, so the message keeps them.
            val files = ArrayList(homeFiles)
            if (text.length != 0 || !files.isEmpty()) {
                homeFiles.clear()
                publishAttachments()
                inputText.publish("")
                persistDraft()
                var groupId = currentGroupId.value
                // The first send without a group starts a new one and publishes its id.
                if (groupId == null) {
                    groupId = UUID.randomUUID().toString()
                    currentGroupId.publish(groupId)
                }
                if (conversationStates[groupId] == null) {
                    conversationStates[groupId] = ConversationState(groupId)
                }
                // For a newly created group this id can be null. The message is then sent without
                // one.
                val conversationId = conversationStates[groupId]?.conversationId
                AppScope.resumeConversation(conversationId)
                AppScope.clearStopMark(conversationId)
                // The client message id goes to both the user message and the send job so the
                // server copy can be matched to this local message.
                val clientMessageId = "cmsg_" + UUID.randomUUID()
                val now = System.currentTimeMillis()
                val model = state.model
                val userMessage = ClawChatMessage(
                    localId = UUID.randomUUID().toString(),
                    groupId = groupId,
                    role = ClawChatMessage.Role.USER,
                    text = text,
                    modelId = model.id,
                    modelLabel = model.displayLabel(),
                    clientMessageId = clientMessageId,
                    conversationId = conversationId,
                    createdAt = now,
                    attachments = files
                )
                // The reply starts empty and running, which is what lets the stop path above find
                // it.
                val assistantMessage = ClawChatMessage(
                    localId = UUID.randomUUID().toString(),
                    groupId = groupId,
                    role = ClawChatMessage.Role.ASSISTANT,
                    text = "",
                    modelId = model.id,
                    modelLabel = model.displayLabel(),
                    running = true,
                    conversationId = conversationId,
                    createdAt = ClawMessageOrder.agentAtFromUser(now, now)
                )
                // Both messages are added locally and published before the send job starts, so the
                // user sees them at once.
                messages.add(userMessage)
                messages.add(assistantMessage)
                pendingMessages.add(userMessage)
                pendingMessages.add(assistantMessage)
                publishMessages()
                eventChannel.offer(ScrollToBottom)
                saveGroup(groupId)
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
        // An empty batch returns before isSidebarOpen or any group state is touched.
        if (list.isEmpty()) return
        // Beans are handled in comparator order so each lands in sequence.
        val sorted = list.sortedWith(ClawMessageOrder.beanComparator)
        // The group comes from the first bean with a non-blank conversation id. If none has one,
        // or the id maps to no group, messages are still handled but no seq is recorded.
        val conversationId = sorted.firstNotNullOfOrNull { bean ->
            bean.conversationId?.takeIf { !it.isBlank() }
        }
        val groupId = if (conversationId != null) groupIdByConversation[conversationId] else null
        val isCurrentGroup = groupId != null && currentGroupId.value == groupId
        // The flag is set only for the shown group and is cleared again if the scroll event is
        // refused or the merge throws.
        if (isCurrentGroup) isSidebarOpen = true
        try {
            for (bean in sorted) {
                handleIncomingMessage(bean, false)
            }
            val state = if (groupId != null) conversationStates[groupId] else null
            if (groupId != null && state != null) {
                val oldest = messages
                    .filter { it.groupId == groupId }
                    .mapNotNull { it.seq }
                    .minOrNull()
                if (oldest != null) {
                    // An oldestSeq of 0 or less counts as unset. E.g. unset with oldest 40 gives
                    // 40, while 25 with oldest 40 stays 25.
                    state.oldestSeq = if (state.oldestSeq <= 0L) oldest else minOf(state.oldestSeq, oldest)
                }
                saveGroup(groupId)
            }
            // Groups other than the shown one are saved but not republished.
            if (!isCurrentGroup) return
            publishMessages()
            if (!eventChannel.offer(ScrollAfterSync)) {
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

    companion object {
        /** Ends a message's turn: closes the timeline, fixes the think duration and merges the notice. */
        @JvmStatic
        fun finishMessage(message: ClawChatMessage, notice: ClawChatMessage.Notice): ClawChatMessage {
            val now = System.currentTimeMillis()
            // A start time of 0 or less means thinking was never timed, so the stored duration is
            // kept. Otherwise the elapsed time is floored to whole seconds, e.g. 2,900 ms gives 2,
            // and a clock that went backwards gives 0 rather than a negative value.
            val thinkSeconds = if (message.thinkStartedAtMillis > 0L) {
                ((now - message.thinkStartedAtMillis) / 1000L).toInt().coerceAtLeast(0)
            } else {
                message.thinkDurationSec
            }
            val mergedNotice = ClawChatMessage.mergeNotice(message.notice, notice)
            val timeline = TimelineUtils.closeTimeline(message.timeline, now, mergedNotice.toTurnOutcome())
            val timelineText = TimelineUtils.joinText(timeline)
            return message.copy(
                text = if (timelineText.isBlank()) message.text else timelineText,
                timeline = timeline,
                running = false,
                thinking = false,
                thinkDurationSec = thinkSeconds,
                finished = true,
                sendStageText = null,
                notice = mergedNotice
            )
        }

        /** Index right after the last message of the same group that orders before [message]. */
        @JvmStatic
        fun insertionIndex(message: ClawChatMessage, list: ArrayList<ClawChatMessage>): Int {
            // Returns the index after the last same-group message ordering before message. With
            // none before it, the group's first index is returned; with no such group, the list
            // size. E.g. group at 3..5 with 4 ordering earlier gives 5.
            var lastBefore = -1
            var firstInGroup = -1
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
            // 0 stands for "no agent" whenever the snapshot is not an Exists state.
            val exists = ClawAgentManager.snapshot.source.value as? ClawAgentSnapshot.Exists
            return exists?.agent?.agentId ?: 0L
        }

        @JvmStatic
        fun createdAtOr(createdAt: Long?, fallback: Long): Long {
            val createdAtMillis = ClawMessageOrder.createdAtMillis(createdAt)
            // A createdAt that does not convert to a positive millisecond value falls back to
            // fallback.
            return if (createdAtMillis > 0L) createdAtMillis else fallback
        }

        /** Merges incoming files into the current list by key; returns [current] when nothing changed. */
        @JvmStatic
        fun mergeFiles(current: List<HomeFileBean>, incoming: List<HomeFileBean>): List<HomeFileBean> {
            // An empty current list returns incoming itself, not a copy.
            if (current.isEmpty()) {
                return incoming
            }
            val merged = current.toMutableList()
            var changed = false
            for (file in incoming) {
                val key = HomeFileKeys.keyOf(file)
                val index = merged.indexOfFirst { HomeFileKeys.keyOf(it) == key }
                if (index < 0) {
                    merged.add(file)
                } else {
                    val existing = merged[index]
                    // An incoming file without a duration inherits the existing one. This changes
                    // the incoming bean even when the entry is skipped below.
                    if (file.durationMs <= 0L) {
                        val durationMs = existing.durationMs
                        if (durationMs > 0L) {
                            file.durationMs = durationMs
                        }
                    }
                    // A file judged unchanged is skipped and does not mark the list as changed.
                    if (HomeFileKeys.isUnchanged(existing, file)) {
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
            // When no file was added or replaced, the very same current instance comes back.
            return if (changed) merged else current
        }
    }
}
