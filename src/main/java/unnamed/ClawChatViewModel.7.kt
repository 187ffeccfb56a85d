package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.ClawSendMessageBody
import com.solrodor.kmzs.bean.ClawSsePart
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.bean.toTurnOutcome
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Chat view model: sending a user message, merging incoming agent and user messages,
// switching the selected group, voting and starting file uploads.
class ClawChatViewModel : ViewModel() {

    var conversationId: String? = null
    var conversationState: Job? = null
    var selectedModelState: Job? = null
    var fileProcessing = false
    var retryCount = 0
    var conversationLoaded = false

    /** All messages held in memory, across groups. */
    val messages = ArrayList<ClawChatMessage>()

    /** Messages of the currently selected group. */
    val pendingMessages = ArrayList<ClawChatMessage>()

    val agentSnapshotState = StateValue<ClawAgentSnapshot?>(null)

    /** 有状态事件. */
    val chatEvents = MutableEventFlow<Any>()

    val eventChannel = MutableEventChannel<Any>()

    // ===== Composer state =====
    val inputText = StateValue("")
    val attachments = StateValue<List<HomeFileBean>>(emptyList())

    /** Id of the currently selected group. */
    val currentGroupId = StateValue<String?>(null)

    val isSending = StateValue(false)

    // ===== File upload state =====
    val balanceExhausted = StateValue(false)
    val isFileUploading = StateValue(false)

    // ===== Paging =====
    val historyFlow = StateValue<ApiResData<*>?>(null)
    val historyLoading = StateValue(false)
    val homeFiles = ArrayList<HomeFileBean>()
    var oldestBeforeCursor: String? = null

    /** Per-group session state, keyed by group id. */
    val conversationStates = LinkedHashMap<String, GroupSession>()

    /** Maps a conversation id to its group id. */
    val groupIdByConversation = LinkedHashMap<String, String>()

    val isNewTask = StateValue(false)
    val hasLastModel = StateValue(false)
    val lastModelId = StateValue<String?>(null)
    val effectChannel = MutableEventChannel<Any>()
    val commandChannel = MutableEventFlow<Any>()

    suspend fun postSendMessage(
        userGroupId: String,
        requestGroupId: String,
        text: String,
        model: ClawModelBean,
        files: List<HomeFileBean>
    ): Any {
        // A paused agent short-circuits before any network call, so nothing is sent while paused.
        if (ClawAgentManager.isPaused()) return PostSendSkip

        // Only files with a non-blank presign URL are sent. Files still uploading or whose upload
        // failed are silently left out.
        val fileUrls = files.mapNotNull { it.presignUrl?.takeIf { u -> u.isNotBlank() } }
        // The type is "file" only when the text is blank and at least one URL survives. For
        // example, "" with 2 URLs gives "file", while "hi" with 2 URLs gives "markdown".
        val messageType = if (text.isBlank() && fileUrls.isNotEmpty()) "file" else "markdown"
        val requestData = ClawSendMessageBody(
            userGroupId,
            requestGroupId,
            text,
            fileUrls.takeIf { it.isNotEmpty() },
            messageType,
            "stream",
            model.id?.takeIf { it.isNotBlank() }
        )

        val apiBean = try {
            val apiService = NetworkInterceptorConfig.apiService()
            apiService.sendClawMessage(requestData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return PostSendSkip
        }

        // Map the server's message code to an action
        when (apiBean?.message?.code) {
            9602 -> return PostSendSuccessClick
            9629 -> return PostSendRefresh
            9630 -> return PostSendInsufficientBalance
            9612 -> {
                val snap = ClawAgentManager.agentStore.snapshot.value
                val availAgent = (snap as? ClawAgentSnapshot.Exists)?.agent
                // Restart is suggested only when the snapshot is Exists and its agent is broken or
                // offline. A missing agent falls through to PostSendBadGateway.
                return if (availAgent?.isBroken() == true || availAgent?.isOffline() == true) {
                    PostSendNeedsRestart
                } else {
                    PostSendBadGateway
                }
            }
        }

        if (apiBean?.isSus() == true) {
            // The result message may be null here. Callers receive PostSendChatMessage(null) in
            // that case.
            return PostSendChatMessage(apiBean.result?.message)
        }

        return PostSendSkip
    }

    suspend fun handleIncomingMessage(messageBean: ClawChatMessageBean, alreadyInContext: Boolean) {
        // Beans without a conversation id, or for a conversation not mapped to a group, are
        // dropped.
        val conversationId = messageBean.conversationId ?: return
        val groupId = groupIdByConversation[conversationId] ?: return
        val active = conversationStates[groupId]?.isActive() == true

        val senderType = messageBean.senderType ?: ""
        // Sender types other than user or agent change no message, but the last model is still
        // refreshed.
        if (senderType.equals("user", ignoreCase = true)) {
            val serverMessageId = messageBean.id?.takeIf { it.isNotBlank() }
            val clientMessageId = messageBean.clientMessageId?.takeIf { it.isNotBlank() }
            // A user echo matches by either server id or client id. With both blank it can never
            // match and is always inserted as a new message.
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
                updateMessage(existingMessage.localId, notify = alreadyInContext) {
                    it.copy(
                        serverMessageId = messageBean.id ?: it.serverMessageId,
                        createdAtMillis = timestampOrDefault(messageBean.createdAt, it.createdAtMillis),
                    )
                }
                // Re-sorting is needed because the server timestamp may move the message.
                sortGroupMessages(groupId, alreadyInContext)
            } else {
                val chatMessage = ClawTimelineMapper.toUserChatMessage(messageBean, groupId)
                insertMessage(chatMessage, alreadyInContext)
            }
        } else if (senderType.equals("agent", ignoreCase = true)) {
            mergeAgentMessage(groupId, messageBean, active, alreadyInContext)
        }
        refreshLastModel(groupId)
    }

    fun isMessageDone(clientMessageId: String): Boolean {
        val msg = findMessageByLocalId(clientMessageId)
        // A message that can no longer be found counts as done, and so does everything while
        // paused.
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
        // Without a response id no lookup happens. The bean is inserted as a new message (or
        // dropped, below).
        if (responseId != null) {
            val groupAssistants = messages.filter { it.groupId == groupId && it.role == ClawChatMessage.Role.ASSISTANT }
            existing = groupAssistants.firstOrNull {
                it.responseId == responseId || it.serverMessageId == responseId
            }
            if (existing == null) {
                // The newest running placeholder without ids is taken, so a reply binds to the
                // latest pending send.
                existing = groupAssistants.lastOrNull {
                    it.running && it.responseId.isNullOrBlank() && it.serverMessageId.isNullOrBlank()
                }
            }
        }
        val incoming = ClawTimelineMapper.toChatMessage(groupId, messageBean, active)
        val parts: List<ClawSsePart> = messageBean.parts.orEmpty()
        val interruptedSession = ChatSyncManager.isCurrentSession(
            messageBean.conversationId,
            messageBean.id ?: existing?.responseId ?: existing?.serverMessageId
        )

        // The parts are deliberately not applied here. The message is frozen as terminal with the
        // INTERRUPTED notice merged in.
        if (existing != null && interruptedSession) {
            // 已中断的会话 (停止生成): 不应用 parts, 保留时间线并打上 interrupted.
            val notice = ClawChatMessage.mergeNotice(existing.notice, ClawChatMessage.Notice.INTERRUPTED)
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
                createdAtMillis = timestampOrDefault(messageBean.createdAt, existing.createdAtMillis),
                errorMessage = null,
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
            // Prerendering runs off the main thread before the message becomes visible.
            withContext(AppDispatchers.background) {
                MessageTimelineSuspend.prerender(incoming.timeline)
            }
            insertMessage(incoming, alreadyInContext)
            return
        }

        val base = existing

        // SSE parts (if any) replace the content in place.
        var timeline = when {
            parts.isNotEmpty() -> {
                // Parts are applied to a copy, so base.timeline stays untouched and the identity
                // check below can detect a change.
                val items = base.timeline.toMutableList()
                TimelineUpdater.applyServerParts(
                    items,
                    parts,
                    messageBean.id,
                    messageBean.conversationId,
                    active,
                    true
                )
                items.toList()
            }
            // Without parts, the already-held timeline wins over the freshly mapped one.
            base.timeline.isNotEmpty() -> base.timeline
            else -> incoming.timeline
        }
        val stillRunning = incoming.running

        // Notice 升级合并.
        val notice = ClawChatMessage.mergeNotice(base.notice, incoming.notice)
        // The current turn is only settled once the server reports it is no longer running.
        timeline = if (!stillRunning) TimelineUpdater.settleCurrentTurn(timeline, toTurnOutcome(notice), 2) else timeline
        timeline = ClawTimelineMapper.appendTerminalBody(timeline, messageBean, MdRichType.MessageList)
        // This is a reference comparison. Prerendering is skipped when no step produced a new
        // list.
        if (timeline !== base.timeline) {
            withContext(AppDispatchers.background) {
                MessageTimelineSuspend.prerender(timeline)
            }
        }

        val newFiles = when {
            incoming.files.isEmpty() -> base.files
            base.files.isEmpty() -> incoming.files
            else -> mergeHomeFiles(base.files, incoming.files)
        }
        // Display text falls back from the joined timeline text, to the incoming text, to the
        // previous text.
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
            createdAtMillis = timestampOrDefault(messageBean.createdAt, base.createdAtMillis),
            errorMessage = null,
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
        val current = currentGroupId.value
        // Cancelling the job, resetting paging flags and clearing the input happen only on an
        // actual switch. Reselecting the same group still rebuilds the list and reloads.
        if (current != groupId) {
            selectedModelState?.cancel(null)
            conversationStates[current]?.loadingOlder = false
            conversationStates[groupId]?.exhaustedThisVisit = false
            resetInput()
        }

        currentGroupId.set(groupId)

        // The displayed list is rebuilt from all messages, keeping their stored order.
        pendingMessages.clear()
        pendingMessages.addAll(messages.filter { it.groupId == groupId })
        refreshDisplayedList()
        chatEvents.post(FlushBatch(true))

        val session = conversationStates[groupId]
        // With no session for the group, a null conversation id is passed.
        ChatSyncManager.launchConversationReload(session?.conversationId)
    }

    fun updateModelRefs(models: List<ClawModelBean>) {
        isNewTask.set(true)
        lastModelId.set(ClawMessageOrder.lastUserModelRef(models))
        hasLastModel.set(true)
    }

    fun refreshMessage(localId: String) {
        updateMessage(localId) { msg ->
            msg.copy(voteStatus = VoteStatus.NONE)
        }
    }

    fun voteMessage(localId: String, status: VoteStatus) {
        // The vote is shown immediately, before any request is made.
        updateMessage(localId, immediate = true) { msg ->
            msg.copy(voteStatus = status)
        }
        val message = findMessageByLocalId(localId) ?: return
        // Only up votes are tracked.
        if (status == VoteStatus.UP) {
            val feedback = "good"
            val reason = ""
            val params = mutableMapOf("feedback" to feedback)
            if (feedback == "bad" && reason.isNotBlank()) {
                params["reason"] = reason
            }
            EventTracker.track("claw_message_feedback", params)
        }
        // Messages without a vote id keep the local vote but send nothing to the server.
        val msgId = message.voteMessageId() ?: return
        viewModelScope.launch {
            try {
                // The status is read from the message fetched after the update, so it holds the
                // new vote.
                NetworkInterceptorConfig.apiService().submitClawMessageFeedback(msgId, message.voteStatus)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // 评分失败不影响功能
            }
        }
    }

    fun applyMessageTimestamp(sendBean: ClawChatMessageBean?, localId: String) {
        val createdAtMillis = timestampOrDefault(sendBean?.createdAt, 0L)
        // A missing or non-positive timestamp leaves the message unchanged.
        if (createdAtMillis <= 0L) return

        updateMessage(localId) { msg ->
            if (msg.createdAtMillis == createdAtMillis) msg else msg.copy(createdAtMillis = createdAtMillis)
        }
    }

    fun startFileUploads(
        context: BaseViewBindingActivity,
        files: List<HomeFileBean>
    ) {
        if (files.isEmpty()) return
        files.forEachIndexed { index, fileItem ->
            fileItem.mJob = viewModelScope.launch(AppDispatchers.background) {
                File2ClawUtils.uploadFile(context, fileItem, index, this@ClawChatViewModel)
            }
        }
    }
}
