package unnamed

import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.ClawAttachmentBean
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.business.claw.sse.ClawSseParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class ClawChatViewModel : ViewModel() {
    private val messages = mutableListOf<ClawChatMessage>()
    private val pendingMessages = mutableListOf<ClawChatMessage>()
    private val chatEvents = EventChannel<ClawChatEvent>()
    private val attachments = MutableStateFlow<List<ClawAttachmentBean>>(emptyList())
    private lateinit var currentGroupId: MutableStateFlow<String>
    private lateinit var isSending: MutableStateFlow<Boolean>
    private val balanceExhausted = MutableStateFlow(false)
    private val isFileUploading = MutableStateFlow(false)
    private val groupIdByConversation = mutableMapOf<String, String>()
    private lateinit var activeConversationId: MutableStateFlow<String?>
    private lateinit var canRetry: MutableStateFlow<Boolean?>
    private lateinit var isLoading: MutableStateFlow<Boolean>
    private var conversationLoaded = false
    private lateinit var isLoading2: MutableStateFlow<Boolean>
    private var sendJob: Job? = null
    private var syncJob: Job? = null
    private lateinit var isNewTask: MutableStateFlow<Boolean?>
    private var retryCount = 0
    private lateinit var lastModelId: MutableStateFlow<String?>

    /**
     * Routes one streamed event onto an assistant message in the list. Payloads without a
     * conversation id are dropped.
     */
    suspend fun handleSsePayload(payload: ClawSsePayload) {
        val type = payload.resolvedType()
        val conversationId = payload.conversationId ?: return

        // Only "response.failed" events are checked for account error codes. Processing continues
        // afterwards, so the failure is still applied to the message below.
        if (isTerminalResponseEvent(type) && payload.resolvedType() == "response.failed") {
            // Numeric error codes are normalized before being matched against the account error codes
            val errorCode = payload.resolvedErrorCode()?.trim().orEmpty()
            val normalizedErrorCode = if (errorCode.isEmpty()) {
                ""
            } else {
                // For example, " 09629 " trims and parses to "9629". A non-numeric code is kept as
                // it is.
                errorCode.toLongOrNull()?.toString() ?: errorCode
            }
            val accountType = when (normalizedErrorCode) {
                "9629" -> AccountType.PREMIUM
                "9630" -> AccountType.BALANCE
                else -> AccountType.NONE
            }
            // Both account cases interrupt every running message and report a logged-out state to
            // QuotaManager. Any other code leaves account state untouched.
            when (accountType) {
                AccountType.PREMIUM -> {
                    isFileUploading.value = true
                    interruptRunningMessages(ClawChatMessage.Notice.FAILED)
                    QuotaManager.onLoginStateChanged(false)
                }
                AccountType.BALANCE -> {
                    balanceExhausted.value = true
                    interruptRunningMessages(ClawChatMessage.Notice.FAILED)
                    QuotaManager.onLoginStateChanged(false)
                }
                else -> Unit
            }
        }
        if (type == "conversation.updated" || type == "conversation.created") {
            return
        }
        if (type == "message.created") {
            val incoming = ClawSseParser.toChatMessage(payload) ?: return
            handleIncomingMessage(incoming, shouldScroll = true)
            return
        }
        // Events for the session ChatSyncManager treats as current are skipped here.
        // "response.failed" and "response.aborted" are not in this list, so they still reach the
        // message.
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

        // Without a group for this conversation no message can be located, so the event is
        // ignored.
        val groupId = groupIdByConversation[conversationId] ?: return
        if (type == "response.attachments.updated") {
            appendFilesToMessage(
                conversationId = payload.conversationId.orEmpty(),
                responseId = payload.responseId.orEmpty(),
                groupId = groupId,
                files = payload.attachments.orEmpty()
            )
            return
        }

        // Terminal events first match an assistant in the group by responseId or serverMessageId.
        // They then fall back to the pending assistant, and then to a terminal one.
        var current = if (isTerminalResponseEvent(type)) {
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
            findAssistantMessage(groupId, payload.responseId, payload.replyToMessageId, createOnly = true)
        }
        val payloadResponseId = payload.responseId?.takeIf { it.isNotBlank() }
        val currentResponseKey = current?.responseId?.takeIf { it.isNotBlank() }
            ?: current?.serverMessageId?.takeIf { it.isNotBlank() }
        // A message already keyed to a different response is discarded, so this payload is not
        // merged into another reply.
        if (current != null && payloadResponseId != null && currentResponseKey != null && currentResponseKey != payloadResponseId) {
            current = null
        }
        if (current == null) {
            // Only events that start or advance a response may create or adopt a message. Any
            // other type without a match is dropped.
            if (
                !isTerminalResponseEvent(type) &&
                type != "response.created" &&
                type != "response.segment.updated" &&
                type != "response.tool_use.step" &&
                type != "response.approval.requested" &&
                type != "response.approval.resolved"
            ) {
                return
            }
            current = findPendingAssistant(groupId)
                ?: findTerminalAssistant(groupId)
                ?: startAssistantMessage(groupId, payload)
        }
        // A finished message accepts only terminal or progress events. Later events of other types
        // are ignored.
        if (
            current.terminal &&
            !isTerminalResponseEvent(type) &&
            type != "response.created" &&
            type != "response.segment.updated" &&
            type != "response.tool_use.step" &&
            type != "response.approval.requested" &&
            type != "response.approval.resolved"
        ) {
            return
        }

        val payloadReplyToMessageId = payload.replyToMessageId.takeIf { !it.isNullOrBlank() }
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
                        ClawMessageOrder.agentCreatedAt(
                            responseCreatedAt = payload.createdAt,
                            userCreatedAt = latestUserMessageTime(groupId),
                            fallbackAgentTime = current.createdAtMillis
                        )
                    } else {
                        current.createdAtMillis
                    }
                )
            }
        } else {
            current = current.copy(
                conversationId = payload.conversationId ?: current.conversationId,
                replyToMessageId = payloadReplyToMessageId ?: current.replyToMessageId
            )
        }
        if (type == "response.created" && !current.terminal) {
            current = current.copy(loading = true, terminal = false)
        }

        val terminalTextRes = when (type) {
            "response.failed" -> ResponseErrors.getErrorStringRes(payload.resolvedErrorCode())
            "response.aborted" -> ResponseErrors.getErrorStringRes(payload.resolvedErrorCode())
            else -> null
        }
        // When a localized error text will be appended, the server content is removed first, so
        // the message does not show both.
        val appliedPayload = terminalTextRes?.let { payload.copy(content = null) } ?: payload
        val updatedTimeline = current.timeline.toMutableList()
        val changed = TimelineUpdater.applyPayload(updatedTimeline, appliedPayload)
        if (changed) {
            current = current.copy(
                timeline = updatedTimeline.toList(),
                text = TimelineUpdater.joinTextItems(updatedTimeline),
                thinkStartedAtMillis = if (current.thinkStartedAtMillis == 0L) {
                    System.currentTimeMillis()
                } else {
                    current.thinkStartedAtMillis
                }
            )
        }
        current = when {
            // A completed response with no generated output is still marked failed.
            type == "response.completed" -> applyNoticeToMessage(
                current,
                if (current.hasGeneratedOutput()) ClawChatMessage.Notice.NONE
                else ClawChatMessage.Notice.FAILED,
            )
            type == "response.failed" -> applyNoticeToMessage(current, ClawChatMessage.Notice.FAILED)
            type == "response.aborted" -> applyNoticeToMessage(current, ClawChatMessage.Notice.INTERRUPTED)
            // Progress events never reopen a message that is already terminal.
            current.terminal -> current.copy(loading = false, terminal = true)
            else -> current.copy(loading = true, terminal = false)
        }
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
        // The snapshot is written on the IO dispatcher. This happens only when the timeline
        // changed or the event ends the response.
        if (changed || isTerminalResponseEvent(type)) {
            withContext(Dispatchers.IO) {
                modeRepo.saveTimelineSnapshot(current.serverMessageId, current)
            }
        }
        // Only these fields are copied onto the stored message, matched by localId. Every other
        // field of the stored entry is preserved.
        updateMessage(current.localId, shouldScroll = true) { existing ->
            existing.copy(
                conversationId = current.conversationId,
                responseId = current.responseId,
                serverMessageId = current.serverMessageId,
                text = current.text,
                timeline = current.timeline,
                thinkStartedAtMillis = current.thinkStartedAtMillis,
                loading = current.loading,
                terminal = current.terminal,
                interruptionNotice = current.interruptionNotice
            )
        }
    }
}
