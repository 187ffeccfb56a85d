package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.HomeFileBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClawChatViewModel : ViewModel() {

    private val sessions = linkedMapOf<String, ClawConversationSession>() // groupId -> session
    /**
     * conversationId -> groupId, used to find the session for a conversation.
     */
    private val conversationToGroupId = linkedMapOf<String, String>()
    private var currentConversationId: String? = null

    private val messages = ArrayList<ClawChatMessage>()

    private val pendingMessages = ArrayList<ClawChatMessage>()

    private val _pendingAgentInstances = MutableStateFlow(0)

    private val _inputText = MutableStateFlow("")
    private val currentGroupId = MutableStateFlow("")
    private val attachments = ArrayList<HomeFileBean>()
    private var attachmentGeneration = 0
    private var conversationIdCache = ""
    private var fileProcessing = false
    private var job: Job? = null

    private val _isLoading = MutableStateFlow(false)
    private val _isLoading2 = MutableStateFlow(false)
    private val _canSendNewMessage = MutableStateFlow(false)
    private val _hasLastModel = MutableStateFlow(false)
    private val _lastModelId = MutableStateFlow<String?>(null)
    private val _events = Channel<ClawChatEvent>(Channel.BUFFERED)

    private var loadJob: Job? = null
    private var syncJob: Job? = null
    private var streamJob: Job? = null
    private var pollJob: Job? = null

    override fun onCleared() {
        loadJob?.cancel()
        syncJob?.cancel()
        streamJob?.cancel()
        pollJob?.cancel()
        // viewModelScope is cancelled once the model is cleared, so the release runs in the sync
        // manager's own scope.
        ChatSyncManager.scope.launch { ChatSyncManager.release() }
        super.onCleared()
    }

    private fun bumpPendingCount() {
        _pendingAgentInstances.value = _pendingAgentInstances.value + 1
    }

    private suspend fun populateMessages(
        conversationId: String,
        messages: List<ClawChatMessageBean>,
    ) {
        val groupId = conversationToGroupId[conversationId] ?: return
        val s = sessions[groupId] ?: return
        // Messages without a seq are ignored here; if none has one, minSeq becomes 0.
        s.minSeq = messages.mapNotNull { it.seq }.minOrNull() ?: 0L
        val thirdParty = s.isThirdPartyChannel()
        val parsed = ArrayList<ClawChatMessage>()
        for (msg in messages) {
            // Sender types other than user or agent, including a missing one, are dropped.
            val r = when (msg.senderType?.lowercase() ?: "") {
                "user" -> ClawTimelineMapper.toUserChatMessage(msg, groupId)
                "agent" -> ClawTimelineMapper.toChatMessage(groupId, msg, thirdParty)
                else -> null
            }
            if (r != null) parsed.add(r)
        }
        val sorted = parsed.sortedWith(ClawMessageOrder.messageComparator)
        withContext(Dispatchers.IO) {
            AssistantSettlementResolver.collect(sorted)
        }
        // Replaces this group's messages as a whole, so a repeated load does not duplicate them.
        this.messages.removeAll(predicate = { amsg -> amsg.groupId == groupId })
        for (msg in sorted) this.messages.add(msg)
        setSelectedGroup(groupId)
    }


    // Syncs the conversation of a group and fills in its messages when none are loaded yet.
    private suspend fun requestAndSync(groupId: String, conversationId: String): LoadResult {
        setSelectedGroup(groupId)
        checkModelAvailability(groupId, conversationId)
        // Checked before the sync and passed along; messages are filled in from the page only when
        // this group had none loaded.
        val hasMsgs = messages.any { it.groupId == groupId }
        _isLoading.value = false
        _isLoading2.value = false
        currentConversationId = conversationId
        return try {
            val page = try {
                ChatSyncManager.syncMessages(conversationId, hasMsgs)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // Another request may have replaced currentConversationId during the sync; its result
            // then wins and this one reports Cancelled without touching state.
            if (currentConversationId != conversationId) return LoadResult.Cancelled
            when {
                page == null || page.failed -> LoadResult.Failed
                page.gone -> {
                    removeConversation(conversationId, groupId)
                    LoadResult.Gone
                }
                else -> {
                    if (!hasMsgs) {
                        populateMessages(conversationId, page.messages)
                    }
                    updateModelRefs(page.messages)
                    ChatSyncManager.clearConversationStreams(conversationId)
                    LoadResult.Success
                }
            }
        } finally {
            // Clears the marker only if it is still ours, so a newer request keeps its own
            // in-flight marker.
            if (currentConversationId == conversationId) {
                currentConversationId = null
            }
        }
    }

    // Create a new ClawAgent conversation. Returns null on failure.
    private suspend fun fetchConversation(): ClawConversationBean? {
        return try {
            val data = NetworkInterceptorConfig.getApiService().createClawConversation()
            val result = data?.result
            val conversationId = result?.conversationId
            // A null response, a non-success response or a blank conversation id all give null.
            if (data != null && data.isSus() && conversationId != null && !conversationId.isBlank()) result else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Mints a share link for the selected [files] in the current ClawAgent conversation.
     */
    suspend fun createShareLink(files: List<HomeFileBean>): ShareLinkResult {
        // The session's id is preferred; otherwise the first non-blank id among pending messages
        // is used.
        val conversationId = resolveConversationId() ?: ""
        if (conversationId.isBlank() || files.isEmpty()) return ShareLinkResult.Unavailable
        val data = try {
            withContext(Dispatchers.IO) {
                NetworkInterceptorConfig.getApiService().createShareConversation(conversationId, files)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ShareLinkResult.Unavailable
        }
        val shareUrl = data.result?.shareUrl?.takeIf { !it.isBlank() }
        val message = data.message
        // && binds tighter than ||, so this reads as (message code 200 or ret 200) and a non-blank
        // shareUrl. Example: ret 200 with a blank URL is Rejected.
        return if ((message != null && message.code == 200 || data.ret == 200) && shareUrl != null) {
            ShareLinkResult.Created(shareUrl)
        } else {
            ShareLinkResult.Rejected(message?.code, data.message?.messageInfo ?: "")
        }
    }




    fun resetInput() {
        job?.cancel()
        // Job and cache are reset even when there is no text or attachment to clear; only the
        // clearing and refresh bump are skipped.
        fileProcessing = false
        conversationIdCache = ""
        var hadInput = false
        var hadAtt = false
        if (_inputText.value.isNotEmpty()) hadInput = true
        if (!attachments.isNullOrEmpty()) hadAtt = true
        if (!hadInput && !hadAtt) return
        _inputText.value = ""
        // Each attachment's job is cancelled before the list is dropped.
        for (f in attachments) { f.mJob?.cancel() }
        attachments.clear()
        attachmentGeneration++
        bumpRefreshVersion()
    }

    private fun resolveConversationId(): String? {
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


    private fun postEvent(event: ClawChatEvent) {
        // Events posted during a forced or ClawAgent refresh are discarded, not queued; trySend
        // also drops silently when the buffer is full.
        val blocked = ChatSyncManager.forceRefresh ||
                ClawAgentManager.isRefreshing()
        if (blocked) return
        _events.trySend(event)
    }

    private fun checkModelAvailability(groupId: String, conversationId: String) {
        _canSendNewMessage.value = true
        // The model from loaded messages is used first; the network is asked only when none is
        // found.
        val model = ClawMessageOrder.lastUserModelId(messages.filter { it.groupId == groupId })
        if (model != null) {
            _lastModelId.value = model
            _hasLastModel.value = true
        } else {
            _hasLastModel.value = false
            _lastModelId.value = null
            viewModelScope.launch {
                try {
                    val detail = ClawApiSource.getMessages(conversationId)
                    val m = detail.messages
                        ?.lastOrNull { it.senderType?.lowercase() == "user" }
                        ?.model
                    // Applied only if the same group is still selected, so a late reply cannot set
                    // another group's model. Errors leave no model set.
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

    private fun clearSendState() {
        _canSendNewMessage.value = false
        _hasLastModel.value = false
        _lastModelId.value = null
    }

    fun sendMessage(messageId: String) {
        // Messages already done are not sent again.
        if (isMessageDone(messageId)) return
        updateMessage(messageId, onFailed = MarkSendFailed(this))
        refreshConversation(messageId)
        val message = findMessageByLocalId(messageId) ?: return
        viewModelScope.launch {
            try {
                streamAssistant(message)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val now = System.currentTimeMillis()
                val failureText = e.toFailureText()
                updateMessage(messageId, keepExisting = true, replaceAll = true) {
                    it.copy(
                        messageKind = ClawMessageKind.DELIVERY,
                        deliveryStatus = ClawDeliveryStatus.FAILED,
                        failureText = failureText,
                        updatedAt = now,
                    )
                }
                persistMessage(conversationId = message.conversationId, model = message.model, window = ClawConversationWindow(
                    role = ClawSenderRole.ASSISTANT,
                    status = ClawMessageStatus.FAILED,
                    blocks = resolveBlocksFromModel(
                        text = failureText,
                        tokenUsage = null,
                        thinkingBlocks = emptyList(),
                        toolBlocks = emptyList(),
                        assistantMessageId = message.localId ?: return@launch,
                        createdAt = message.createdAt,
                        groupId = message.groupId ?: return@launch,
                    ),
                    localId = message.localId,
                    createdAt = message.createdAt),
                )
            }
        }
    }

}
