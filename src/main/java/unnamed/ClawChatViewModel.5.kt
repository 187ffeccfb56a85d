package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.bean.HomeFileBean
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ClawChatViewModel : ViewModel() {
    var pendingText: String? = null
    var conversationState: Job? = null
    var isStreaming = false
    var refreshJob: Job? = null
    var isRefreshPending = false
    var loadJob: Job? = null
    var isInitialized = false
    var retryCount = 0
    var pollingJob: Job? = null
    var fileProcessing = false
    val messages = ArrayList<ClawChatMessage>()
    val pendingMessages = ArrayList<ClawChatMessage>()
    val chatEvents: MutableSharedFlow<ChatEvent>
    val chatEventFlow: SharedFlow<ChatEvent>
    val inputText: MutableStateFlow<String>
    val selectionState: MutableStateFlow<Any?>
    val currentGroupId = MutableStateFlow<String?>(null)
    val panelState: MutableStateFlow<Any?>
    val overlayState: MutableStateFlow<Any?>
    val balanceExhausted: MutableStateFlow<Boolean>
    val isFileUploading: MutableStateFlow<Boolean>
    val historyFlow = MutableStateFlow(0)
    val pendingAttachments: ArrayList<Any?>
    var lastInput: String? = null
    var chatContext: ChatContext? = null
    val conversationStates = LinkedHashMap<String, GroupSession>()
    val groupIdByConversation = LinkedHashMap<String, String>()
    val activeConversationId: MutableStateFlow<String?>
    val canRetry: MutableStateFlow<Boolean>
    val isLoading: MutableStateFlow<Boolean>
    val isRefreshing: MutableStateFlow<Boolean>
    val isNewTask: MutableStateFlow<Boolean>
    val hasLastModel: MutableStateFlow<Boolean>
    val lastModelId: MutableStateFlow<String?>
    val taskHistory: StateFlow<TaskHistoryState>
    val blockedEvents: MutableSharedFlow<UiEvent>
    val uiEvents: SharedFlow<UiEvent>
    val commandEvents: SharedFlow<Any?>
    val uiState: StateFlow<ChatUiState>
    var conversationJob: Job? = null

    /**
     * The current group's list is searched first, so a message in both lists is returned from
     * pendingMessages.
     */
    fun findMessageByLocalId(localId: String): ClawChatMessage? {
        return pendingMessages.firstOrNull { it.localId == localId }
            ?: return messages.firstOrNull { it.localId == localId }
    }

    /**
     * Matches the latest running assistant placeholder that no server response has been bound to
     * yet (no responseId and no serverMessageId).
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
     * Same rule as findPendingAssistant, but for a finished placeholder that still has no server
     * ids.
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

    fun interruptRunningMessages(notice: ClawChatMessage.Notice) {
        // Ids are copied into a new list first, so updateMessage can change the messages while
        // this loop runs.
        val runningIds = messages.filter { it.running }.map { it.localId }
        if (runningIds.isEmpty()) {
            return
        }
        runningIds.forEach { localId ->
            updateMessage(localId) { it.withNotice(notice) }
            refreshConversation(localId)
        }
    }

    suspend fun sendUserMessage(
        reason: SendFailureReason,
        messageLocalId: String,
        conversationId: String,
        clientMessageId: String,
        fullText: String,
        files: List<HomeFileBean>
    ) {
        // The index is taken before removal and comes from pendingMessages, so MessageRemoved only
        // fires for a message that was in the visible list.
        val removedIndex = pendingMessages.indexOfFirst { it.localId == messageLocalId }
        pendingMessages.removeAll { it.localId == messageLocalId }
        messages.removeAll { it.localId == messageLocalId }
        if (removedIndex >= 0) {
            chatEvents.tryEmit(ChatEvent.MessageRemoved(removedIndex))
        }
        bumpPendingCount()
        if (reason == SendFailureReason.BalanceExhausted) {
            balanceExhausted.value = true
        } else if (reason == SendFailureReason.FileUploading) {
            isFileUploading.value = true
        }

        // The message is stored locally only when both ids are present.
        if (conversationId.isNotBlank() && clientMessageId.isNotBlank()) {
            val localMessage = messages.firstOrNull { it.clientMessageId == clientMessageId }
            // A missing or non-positive local timestamp falls back to now.
            val createdAt = localMessage?.createdAtMillis?.takeIf { it > 0L } ?: System.currentTimeMillis()
            val fileUrls = files.mapNotNull { file -> file.presignUrl?.takeIf { it.isNotBlank() } }
            // "file" only when the text is blank and at least one non-blank URL remains. For
            // example, "" with one URL gives "file", while "hi" with one URL gives "markdown".
            val type = if (fullText.isBlank() && fileUrls.isNotEmpty()) "file" else "markdown"
            val contentWithFiles = MessageContentFormatter.buildContent(fullText, fileUrls)
            val senderId = uiState.value.account.id?.takeIf { it.isNotBlank() }
            ClawLocalStore.saveMessage(
                ClawChatMessageBean(
                    conversationId = conversationId,
                    clientMessageId = clientMessageId,
                    role = "user",
                    content = contentWithFiles,
                    contentType = type,
                    createdAt = createdAt,
                    senderId = senderId
                ),
                computeDelayMillis(),
                false
            )
        }
        QuotaManager.onLoginStateChanged(false)
    }

    fun startAssistantMessage(groupId: String, payload: ClawSsePayload): ClawChatMessage {
        // The payload's timestamp is used only on the "response.created" event. Otherwise null is
        // passed and agentCreatedAt gets the latest user time and now.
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
        // Appended rather than sorted in. It is also added to the visible list only when its group
        // is selected.
        messages.add(message)
        if (message.groupId == currentGroupId.value) {
            pendingMessages.add(message)
            bumpPendingCount()
            chatEvents.tryEmit(ChatEvent.ScrollToBottom())
        }
        return message
    }

    fun insertMessage(message: ClawChatMessage, shouldRefresh: Boolean) {
        // The insert index is worked out separately for the full list and the visible list,
        // because the full list also holds other groups.
        val fullIndex = findInsertIndexForGroup(message, messages)
        messages.add(fullIndex, message)
        if (message.groupId != currentGroupId.value) {
            return
        }
        val index = findInsertIndexForGroup(message, pendingMessages)
        pendingMessages.add(index, message)
        if (!shouldRefresh) {
            return
        }
        bumpPendingCount()
        // Landing at the end only needs a scroll. Anything earlier shifts rows, so the whole list
        // is refreshed.
        if (index == pendingMessages.lastIndex) {
            chatEvents.tryEmit(ChatEvent.ScrollToBottom())
        } else {
            chatEvents.tryEmit(ChatEvent.RefreshMessages(false))
        }
    }

    fun isInterrupted(messageId: String): Boolean {
        return findMessageByLocalId(messageId)?.notice ==
            ClawChatMessage.Notice.INTERRUPTED
    }

    /**
     * Returns 0 when the group has no user message with a positive timestamp.
     */
    fun latestUserMessageTime(groupId: String): Long {
        return messages.lastOrNull {
            it.groupId == groupId &&
                it.role == ClawChatMessage.Role.USER &&
                it.createdAtMillis > 0L
        }?.createdAtMillis ?: 0L
    }

    fun launchTask(block: suspend (ClawChatViewModel) -> Unit) {
        // A call made while the previous task is still active is dropped, not queued.
        if (loadJob?.isActive == true) {
            return
        }
        loadJob = viewModelScope.launch(lO.b) { block(this@ClawChatViewModel) }
    }

    fun resetStreamState() {
        canRetry.value = false
        isLoading.value = false
        isRefreshing.value = false
        isStreaming = false
        conversationState?.cancel(null)
        conversationState = null
    }

    fun sortGroupMessages(groupId: String, shouldRefresh: Boolean) {
        val groupMessages = messages.filter { it.groupId == groupId }
        // Fewer than two messages are already in order.
        if (groupMessages.size < 2) {
            return
        }
        val sorted = groupMessages.sortedWith(ClawMessageOrder.messageComparator)
        // Compared by localId order, so nothing is rewritten or emitted when the order is
        // unchanged.
        if (groupMessages.map { it.localId } == sorted.map { it.localId }) {
            return
        }
        // Put the sorted group back into the slots the group already occupies.
        var index = 0
        // Other groups keep their positions. For example, [A1, B1, A2] with group A sorted to [A2,
        // A1] becomes [A2, B1, A1].
        messages.indices.forEach { position ->
            if (messages[position].groupId == groupId) {
                messages[position] = sorted[index++]
            }
        }
        if (currentGroupId.value != groupId) {
            return
        }
        // For the selected group, the visible list is replaced with exactly the sorted group.
        pendingMessages.clear()
        pendingMessages.addAll(sorted)
        if (!shouldRefresh) {
            return
        }
        bumpPendingCount()
        chatEvents.tryEmit(ChatEvent.RefreshMessages(false))
    }

    fun bumpRefreshVersion() {
        val currentValue = historyFlow.value
        historyFlow.value = currentValue + 1
    }

    fun openConversation(conversationId: String): Boolean {
        // An expired state blocks opening and returns false.
        return if (uiState.value.showExpired) {
            blockedEvents.tryEmit(UiEvent.ShowExpired)
            false
        } else {
            // Reopening the conversation that is already shown does nothing.
            if (conversationId.isNotBlank() && conversationId == resolveConversationId()) {
                true
            } else {
                val activeId = activeConversationId.value
                // A conversation that is already active is not loaded again.
                if (activeId != conversationId) {
                    if (taskHistory.value.sessions.firstOrNull { it.conversationId == conversationId && it.unread } != null) {
                        val value = AnalyticsParamBuilder.params(conversationId, "conversationId", "task_id", conversationId)
                        Analytics.trackEventWithDefaults("task_history_unread_click", value)
                    }

                    val currentConversationId = resolveConversationId()
                    if (conversationId.isNotBlank() && conversationId != currentConversationId) {
                        resetInput()
                        blockedEvents.tryEmit(UiEvent.DismissOverlays)
                    }

                    resetStreamState()
                    // Group and model-chip state are captured now, so the load sees the values
                    // from the moment of the click.
                    val value2 = currentGroupId.value
                    val value3 = isNewTask.value
                    val value4 = hasLastModel.value
                    val value5 = lastModelId.value
                    val chipSnapshot = HistoryChipSnapshot(value5, value3, value4)
                    // The previous load is cancelled, so only one conversation load runs at a
                    // time.
                    conversationJob?.cancel(null)
                    conversationJob = viewModelScope.launch { loadConversationDetail(conversationId, value2, chipSnapshot) }
                    true
                } else {
                    true
                }
            }
        }
    }

    fun setInputText(text: String) {
        // Any non-empty input stops the current stream. Clearing the text only updates the value.
        if (text.length > 0) {
            isStreaming = false
            conversationState?.cancel(null)
            conversationState = null
        }
        inputText.value = text
    }

    suspend fun resumeTaskConversation(
        conversationId: String,
        channel: String?,
        forceRequest: Boolean
    ): ConversationOpenResult {
        if (conversationId.isBlank()) {
            return ConversationOpenResult.Failed
        }
        val groupId = groupIdByConversation[conversationId]
        if (groupId == null) {
            // Not opened yet: create a local group for it and load it from the server.
            val localGroupId = UUID.randomUUID().toString()
            // Channel precedence: the argument first, then the task history session, then the sync
            // manager's conversation list.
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
            activeConversationId.value = conversationId
            isNewTask.value = true
            hasLastModel.value = false
            lastModelId.value = null
            setSelectedGroup(localGroupId)
            isLoading.value = false
            isRefreshing.value = false
            val result = try {
                ChatSyncManager.syncMessages(conversationId, reset = false)
            } catch (cause: CancellationException) {
                if (groupIdByConversation[conversationId] == localGroupId) {
                    removeConversation(conversationId, localGroupId)
                }
                throw cause
            } catch (error: Exception) {
                null
            }
            return when {
                // Checked before the result. If another conversation became active during the
                // sync, the tentative group is dropped and the result is ignored.
                activeConversationId.value != conversationId -> {
                    if (groupIdByConversation[conversationId] == localGroupId) {
                        removeConversation(conversationId, localGroupId)
                    }
                    ConversationOpenResult.Cancelled
                }
                result == null || result.failed -> {
                    removeConversation(conversationId, localGroupId)
                    ConversationOpenResult.Failed
                }
                result.gone -> {
                    removeConversation(conversationId, localGroupId)
                    ConversationOpenResult.Gone
                }
                else -> {
                    populateMessages(conversationId, result.messages)
                    updateModelRefs(result.messages)
                    ChatSyncManager.clearConversationStreams(conversationId)
                    // Clearing the active id on success marks the open as finished.
                    activeConversationId.value = null
                    ConversationOpenResult.Success
                }
            }
        }
        // A conversation that already has a group is only reselected, unless a new request is
        // forced.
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

}
