package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawAttachKind
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ClawChatViewModel : ViewModel() {
    private val messages = ArrayList<ClawChatMessage>()
    private val pendingMessages = ArrayList<ClawChatMessage>()

    private val _currentGroupId = MutableStateFlow<String?>(null)
    private val _currentConversationId = MutableStateFlow<String?>(null)
    private val _defaultModel = MutableStateFlow<ModelSelection?>(null)

    private val _isLoading = MutableStateFlow(false)
    private val _isLoading2 = MutableStateFlow(false)
    private val _isNewTask = MutableStateFlow(false)

    private val hasUpdate = MutableStateFlow(false)
    private val _hasLastModel = MutableStateFlow(false)
    private val _lastModelId = MutableStateFlow<String?>(null)

    private val effects = EventChannel2()
    private val store = AgentStore.instance

    private val groups = LinkedHashMap<String, GroupSession>()
    private val groupByConversation = LinkedHashMap<String, String>()
    private var quotaMode: QuotaMode? = null
    private var selectedModelState: Job? = null
    private var sendJob: Job? = null

    // Set when the next send is a resend of an edited message.
    private var editResendPending = false
    private var editTaskId = ""
    private var editType = ""

    fun refreshConversation(conversationId: String) {
        viewModelScope.launch {
            ChatMessageLoader(this@ClawChatViewModel, conversationId).loadConversation()
        }
    }

    private fun attachConversationId(groupId: String, conversationId: String) {
        val matchesGroup: (ClawChatMessage) -> Boolean = { msg -> msg.groupId == groupId }
        val updater: (ClawChatMessage) -> ClawChatMessage = { msg -> msg.copy(conversationId = conversationId) }
        // Entries are replaced by index, so the list size never changes while it is iterated.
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
        // The current id is cleared only when it is the conversation being removed.
        if (_currentConversationId.value == conversationId) {
            _currentConversationId.value = null
        }
        groupByConversation.remove(conversationId)
        groups.remove(removeGroupId)
        messages.removeAll { msg -> msg.groupId == removeGroupId }
        AppScope.forgetConversation(conversationId)
    }

    /**
     * Only assistant turns are saved. The conversation id comes from the message, or else from its
     * group, and nothing is saved when neither has one or when computeDelayMillis() is not
     * positive.
     */
    private suspend fun persistTurn(message: ClawChatMessage, reason: String) {
        if (message.role != ClawChatMessage.Role.ASSISTANT) return
        val conversationId = message.conversationId ?: groups[message.groupId]?.conversationId ?: return
        val createdAt = computeDelayMillis()
        if (createdAt <= 0L) return
        // The latest user message in the same group is the one paired with this reply. If there is
        // none, the task update is still saved, with a null lastUserMessageId.
        val userMessage = messages.asReversed().firstOrNull {
            it.groupId == message.groupId && it.role == ClawChatMessage.Role.USER
        }
        if (userMessage != null) {
            val hasServerId = !userMessage.serverMessageId.isNullOrBlank()
            val hasClientId = !userMessage.clientMessageId.isNullOrBlank()
            // A user message is saved only if it has a server or a client id.
            if (hasServerId || hasClientId) {
                val fileUrls = userMessage.files.mapNotNull { it.presignUrl?.takeIf { url -> url.isNotBlank() } }
                // Blank text with at least one non-blank URL becomes "file". For example, "" plus
                // one URL gives "file", but "hi" plus one URL gives "markdown".
                val messageType = if (userMessage.text.isBlank() && fileUrls.isNotEmpty()) "file" else "markdown"
                AppRepository.saveMessage(
                    ClawChatMessageBean(
                        messageId = userMessage.serverMessageId,
                        conversationId = conversationId,
                        clientMessageId = userMessage.clientMessageId,
                        role = "user",
                        content = TextUtils2.normalizeText(userMessage.text, fileUrls),
                        messageType = messageType,
                        sentAtMillis = userMessage.createdAtMillis.takeIf { it > 0L },
                        sequenceNum = userMessage.seq,
                        modelId = userMessage.modelId,
                    ),
                    createdAt,
                    markUpdate = false,
                )
            }
        }
        AppRepository.saveTaskUpdate(
            conversationId,
            createdAt,
            reason = reason,
            taskId = message.responseId ?: message.serverMessageId,
            taskTime = message.createdAtMillis,
            modelId = message.modelId,
            lastUserMessageId = userMessage?.serverMessageId,
        )
    }

    private suspend fun markMessageAborted(localId: String) {
        val message = findMessageByLocalId(localId) ?: return
        if (message.notice == ClawChatMessage.Notice.FAILED) return
        // Goes on only if streaming is paused or the message is already INTERRUPTED. FAILED
        // messages were turned away above.
        if (!StreamState.isPaused() && message.notice != ClawChatMessage.Notice.INTERRUPTED) return
        if (message.notice == ClawChatMessage.Notice.INTERRUPTED) {
            val taskId = message.conversationId ?: groups[message.groupId]?.conversationId
            if (!taskId.isNullOrBlank()) {
                // putIfAbsent keeps any entry that is already there for this conversation.
                AppScope.activeJobs.putIfAbsent(taskId, "")
            }
        }
        persistTurn(message, reason = "aborted")
    }

    private fun refreshLastModel(groupId: String) {
        // Runs only after an update has been flagged and only for the group on screen.
        if (!hasUpdate.value || _currentGroupId.value != groupId) return
        _lastModelId.value = ClawMessageOrder.lastUserModelId(messages.filter { msg -> msg.groupId == groupId })
        _hasLastModel.value = true
    }

    fun trackMessageSend(sessionId: String, model: ClawModelBean, files: List<HomeFileBean>) {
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
        if (!editResendPending) return
        // Clearing the flag first means the edit-resend event fires once per edit.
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

    private fun resetSession(clearJobs: Boolean) {
        // clearJobs governs only sendJob. selectedModelState is always cancelled.
        if (clearJobs) sendJob?.cancel()
        selectedModelState?.cancel()
        _currentConversationId.value = null
        clearSendState()
        // A fresh group id keeps later messages out of the previous group.
        _currentGroupId.value = UUID.randomUUID().toString()
        pendingMessages.clear()
        bumpPendingCount()
        effects.send(ResetInput)
        AppScope.setActiveConversation(null)
    }

    /**
     * Uses the message's model id, then the store's, and falls back to an empty string.
     */
    private fun resolveModelId(message: ClawChatMessage): String =
        message.modelId?.takeIf { it.isNotBlank() }
            ?: store.state.value.model.id?.takeIf { it.isNotBlank() }.orEmpty()

    private fun getActiveModel(): ModelSelection? =
        if (quotaMode == QuotaMode.NORMAL) QuotaState.state.value.draft else _defaultModel.value

    private suspend fun refreshChannelStates(summaries: List<ClawConversationEntity>) {
        var hasReconnect = false
        for (entity in summaries) {
            if (!ClawConversationEntity.isResumableChannel(entity.channel)) continue
            val conversationId = entity.conversationId.takeIf { it.isNotBlank() } ?: continue
            when (refreshConversation(conversationId, entity.channel, loadMessages = false)) {
                // STOP and CANCELLED return here, so the loading flags and the session stay as
                // they were.
                ClawResumeResult.STOP -> return
                ClawResumeResult.RECONNECT -> hasReconnect = true
                ClawResumeResult.CONTINUE -> Unit
                ClawResumeResult.CANCELLED -> return
            }
        }
        _isLoading.value = false
        // Stays true only when no conversation asked to reconnect.
        _isLoading2.value = !hasReconnect
        _isNewTask.value = false
        resetSession(clearJobs = false)
    }

    private suspend fun bindConversation(taskId: String, localId: String, result: ClawConversationBean?, selectedModelId: String?) {
        val currentMessage = findMessageByLocalId(localId) ?: return
        // Binding needs the message still present and a non-blank conversation id in the result.
        if (result == null) return
        val resolvedTaskId = result.conversationId?.takeIf { it.isNotBlank() } ?: return
        // The groups map is keyed by group id and groupByConversation maps back to it. Both must
        // be set before persistTurn, because currentMessage was read before attachConversationId
        // and so falls back to groups[...] for its conversation id.
        val group = groups.getOrPut(taskId) { GroupSession(taskId) }
        group.conversationId = resolvedTaskId
        group.channel = result.channel
        groupByConversation[resolvedTaskId] = taskId
        AppRepository.saveConversation(result, selectedModelId, computeDelayMillis())
        AppScope.loadMessages(resolvedTaskId)
        attachConversationId(taskId, resolvedTaskId)
        persistTurn(currentMessage, reason = "aborted")
    }

    private suspend fun handleAbortResult(localId: String, groupId: String) {
        if (!isInterrupted(localId)) return
        markMessageAborted(localId)
        // Syncing is skipped when there is no group id.
        if (groupId.isBlank()) return
        AppScope.syncConversation(groupId, true)
    }

    fun appendFilesToMessage(
        taskId: String,
        localId: String,
        groupId: String?,
        attachments: List<HomeFileBean>,
    ) {
        // Without a group id the group is looked up by conversation id. Unknown conversations are
        // ignored.
        val resolvedGroupId = groupId ?: groupByConversation[taskId] ?: return
        if (localId.isBlank() || attachments.isEmpty()) return
        // If the assistant message does not exist yet, it is created from these attachments.
        val target = findAssistantMessage(resolvedGroupId, localId, null, false)
            ?: startAssistantMessage(
                resolvedGroupId,
                ClawSsePayload(
                    assistantMessage = localId,
                    conversationId = taskId,
                    attachments = attachments,
                ),
            )
        val mapped = ClawTimelineMapper.toHomeFiles(attachments)
        if (mapped.isEmpty()) return
        val merged = mergeHomeFiles(target.files, mapped)
        // When the merge hands back the same list instance, the update and the persist are
        // skipped.
        if (merged === target.files) return
        val updated = target.copy(files = merged)
        updateMessage(updated.localId, persist = true) { updated }
    }
}
