package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawModelBean
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClawChatViewModel : ViewModel() {

    companion object {

        internal suspend fun insertSyncedMessages(
            viewModel: ClawChatViewModel,
            groupId: String,
            beans: List<ClawChatMessageBean>,
        ): Int {
            // Unknown groups are ignored, so a sync that arrives after discardGroup inserts
            // nothing and reports 0.
            val state = viewModel.conversationStates[groupId] ?: return 0
            val seqs = beans.mapNotNull { it.seq }
            // A minSeq of 0 or less counts as unset, so the first positive seq replaces it and
            // later ones only lower it. For example, a stored 0 with batch seqs 40..55 gives 40,
            // and a later batch at 12 gives 12.
            seqs.minOrNull()?.let { minSeq ->
                state.minSeq = if (state.minSeq > 0) minOf(state.minSeq, minSeq) else minSeq
            }
            val isQqChannel = state.isThirdPartyChannel()
            // Both server and client ids count, so a synced copy of a locally sent message is
            // dropped once its server or client id is present.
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
                if (messageId != null && messageId in existingIds ||
                    clientMessageId != null && clientMessageId in existingIds
                ) return@mapNotNull null
                val senderType = bean.senderType.orEmpty()
                // Sender types are matched ignoring case. Beans that are neither user nor agent
                // are dropped and do not count toward the returned size.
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
            if (filtered.isEmpty()) return 0
            // Terminal parts are loaded off the main thread before any list changes, so the
            // inserted rows already carry them.
            withContext(Dispatchers.IO) {
                ClawTimelineMapper.preloadTerminalPartsForMessages(filtered)
            }
            // This repeats the update using only the mapped messages' seqs, after the suspending
            // preload.
            filtered.mapNotNull { it.seq }.minOrNull()?.let { minSeq ->
                state.minSeq = if (state.minSeq > 0) minOf(state.minSeq, minSeq) else minSeq
            }
            // Synced history is older, so it goes above the group's first message. A group with no
            // rows yet starts at the top.
            val insertIndex = viewModel.messages.indexOfFirst { it.groupId == groupId }
            if (insertIndex >= 0) {
                viewModel.messages.addAll(insertIndex, filtered)
            } else {
                viewModel.messages.addAll(0, filtered)
            }
            if (groupId == viewModel.currentGroupId.value) {
                // Only the visible group's pending list changes. Rows are prepended to match
                // ItemsInserted, whose count is relative to index 0.
                viewModel.pendingMessages.addAll(0, filtered)
                viewModel.bumpPendingCount()
                viewModel.chatEvents.tryEmit(ClawChatEvent.ItemsInserted(filtered.size))
            }
            return filtered.size
        }


        internal fun discardGroup(viewModel: ClawChatViewModel, sessionKey: String) {
            val groupId = viewModel.groupIdByConversation.remove(sessionKey) ?: return
            viewModel.conversationStates.remove(groupId)
            viewModel.messages.removeAll { it.groupId == groupId }
            // Discarding a background group only drops its data. The visible one also needs its UI
            // reset below.
            if (viewModel.currentGroupId.value != groupId) return
            viewModel.clearSendState()
            // A fresh random id leaves currentGroupId pointing at no stored group, so no old rows
            // can match it.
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
            // Status is applied only to a group that still has state. Otherwise the session is
            // reset with false.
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
            if (bean == null) return null
            // An existing non-blank modelRef is kept. A blank model id is stored as null, not as
            // an empty string.
            if (!bean.modelRef.isNullOrBlank()) return bean
            return bean.copy(
                modelRef = model.id?.takeIf { it.isNotBlank() },
            )
        }

        internal suspend fun runSyncLoop(viewModel: ClawChatViewModel) {
            val resume = computeDelayMillis()
            // A positive computed value is used directly. Otherwise this suspends until the agent
            // snapshot yields a non-null activeAgentVersionId.
            val groupId = if (resume > 0) resume else {
                ClawAgentManager.snapshot
                    .map { it.activeAgentVersionId.toPositiveMillisOrNull() }
                    .first { it != null }!!
            }
            if (groupId <= 0) {
                viewModel.canRetry.value = true
                viewModel.isLoading.value = false
                return
            }
            viewModel.canRetry.value = false
            viewModel.isLoading2.value = true
            // Cancellation is rethrown so the coroutine still stops. Any other failure, like a
            // timeout after 30 s, counts as not connected.
            val foregrounded = try {
                ChatSyncManager.instance.awaitConnected(timeoutMs = 30_000L)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            val localChannel = filterByChannel(
                ClawLocalStore.instance.listSeqMessages(groupId),
                CONVERSATION_CHANNEL,
            )

            // Without local messages on this channel, any previous stream job is cancelled before
            // a new one starts, so only one collector updates state.
            if (localChannel.isEmpty()) {
                viewModel.canRetry.value = true
                viewModel.isLoading.value = false
                viewModel.isLoading2.value = false
                viewModel.isStreaming = true
                viewModel.conversationState?.cancel()

                viewModel.conversationState = viewModel.viewModelScope.launch {
                    ChatSyncManager.instance.streamFromExisting(
                        conversationId = groupId,
                        connectionId = null,
                    ).collect { event ->
                        viewModel.applyRefreshEventState(event)
                    }
                }
                return
            }
            val syncedMessages = ClawLocalStore.instance.listSeqMessages(groupId)
            // Once connected, the freshly synced messages win over the local ones.
            val selected = filterByChannel(
                if (foregrounded) syncedMessages else localChannel,
                CONVERSATION_CHANNEL_ALT,
            )
            if (selected.isEmpty()) {
                viewModel.isLoading2.value = false
                viewModel.canRetry.value = true
                viewModel.isLoading.value = false
                return
            }
            viewModel.refreshChannelStates(selected)
            viewModel.isLoading2.value = false
        }


        private fun updateMessage(
            viewModel: ClawChatViewModel,
            localId: String,
            animateContent: Boolean = false,
            updatePending: Boolean = true,
            transform: ClawChatMessage.() -> ClawChatMessage,
        ) {
            val messageIndex = viewModel.messages.indexOfFirst { it.localId == localId }
            if (messageIndex < 0) return
            val oldMessage = viewModel.messages[messageIndex]
            val updatedMessage = oldMessage.transform()
            viewModel.messages[messageIndex] = updatedMessage
            val pendingIndex = viewModel.pendingMessages.indexOfFirst { it.localId == localId }
            if (pendingIndex < 0) return
            viewModel.pendingMessages[pendingIndex] = updatedMessage
            // With updatePending false, the pending copy is still replaced, but no count bump or
            // event is sent.
            if (!updatePending) return
            if (oldMessage.running != updatedMessage.running) {
                viewModel.bumpPendingCount()
            }
            // Files are compared by reference, so a transform that keeps the same list instance is
            // treated as unchanged.
            val fileChanged = oldMessage.files !== updatedMessage.files
            // A changed event is sent for animated content, changed files, or any row other than
            // the last. An in-place change to the last row gets MessageUnchanged.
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

    private val isSending = MutableStateFlow(false)
    private val isLoading2 = MutableStateFlow(false)
    private var conversationId: String? = null
    private val lastModelId = MutableStateFlow<String?>("")
    private val currentGroupId = MutableStateFlow<String?>(null)



    private val conversationStates = linkedMapOf<String, ClawConversationUiState>()
    private val groupIdByConversation = linkedMapOf<String, String>()
    private val messages = mutableListOf<ClawChatMessage>()
    private val pendingMessages = mutableListOf<ClawChatMessage>()
    private val blockedEvents = MutableSharedFlow<Any>(extraBufferCapacity = 10)
    private var conversationState: Job? = null
    private val activeConversationId = MutableStateFlow("")
    private val hasLastModel = MutableStateFlow<Boolean?>(false)
    private var isStreaming = false
    private val isNewTask = MutableStateFlow<Boolean?>(true)
    private val balanceExhausted = MutableStateFlow(false)
    private val agentSnapshotState = MutableStateFlow<ClawAgentSnapshot?>(null)
    private val historyFlow = MutableStateFlow<Any?>(null)
    private val defaultModel = MutableStateFlow<Any?>(null)

    private val canRetry = MutableStateFlow(false)

    private val isLoading = MutableStateFlow(false)


    /**
     * tryEmit never suspends. Once 10 events are buffered for a slow collector, further ones are
     * not delivered.
     */
    val chatEvents = MutableSharedFlow<ClawChatEvent>(extraBufferCapacity = 10)

    // Finds the assistant reply of a group: by response or server id first, then the reply that follows
    // the user message with the given server id, and last the latest running reply when allowed.
    fun findAssistantMessage(
        groupId: String,
        responseId: String?,
        userMessageId: String?,
        allowRunning: Boolean,
    ): ClawChatMessage? {
        val assistantMessages = messages.filter {
            it.groupId == groupId && it.role == ClawChatMessage.Role.ASSISTANT
        }
        if (!responseId.isNullOrBlank()) {
            val match = assistantMessages.firstOrNull {
                it.responseId == responseId || it.serverMessageId == responseId
            }
            if (match != null) return match
        }
        if (!userMessageId.isNullOrBlank()) {
            val userMessage = messages.firstOrNull {
                it.groupId == groupId && it.role == ClawChatMessage.Role.USER &&
                    it.serverMessageId == userMessageId
            }
            if (userMessage != null) {
                val userIndex = messages.indexOfFirst { it.localId == userMessage.localId }
                if (userIndex >= 0) {
                    // If no assistant reply follows that user message, the search stops here,
                    // without the running fallback.
                    val reply = messages.drop(userIndex + 1).firstOrNull {
                        it.groupId == groupId && it.role == ClawChatMessage.Role.ASSISTANT
                    } ?: return null
                    val replyId = reply.responseId?.takeIf { it.isNotBlank() }
                        ?: reply.serverMessageId?.takeIf { it.isNotBlank() }
                    // A reply that already has a different id is rejected, not used. This also
                    // applies when responseId is blank.
                    if (!replyId.isNullOrBlank() && replyId != responseId) return null
                    return reply
                }
            }
        }
        if (allowRunning && !responseId.isNullOrBlank()) {
            // Only a running reply without ids whose preceding user message does not contradict userMessageId.
            return assistantMessages.lastOrNull { message ->
                if (!message.running) return@lastOrNull false
                if (!message.responseId.isNullOrBlank()) return@lastOrNull false
                if (!message.serverMessageId.isNullOrBlank()) return@lastOrNull false
                val index = messages.indexOfFirst { it.localId == message.localId }
                val previousUser = if (index > 0) {
                    messages.subList(0, index).lastOrNull {
                        it.groupId == message.groupId && it.role == ClawChatMessage.Role.USER
                    }
                } else {
                    null
                }
                val previousUserId = previousUser?.serverMessageId?.takeIf { it.isNotBlank() }
                userMessageId.isNullOrBlank() || previousUserId == null || previousUserId == userMessageId
            }
        }
        // With a blank responseId, this returns the latest running reply whatever its ids.
        if (!allowRunning) return null
        return assistantMessages.lastOrNull { it.running }
    }

}
