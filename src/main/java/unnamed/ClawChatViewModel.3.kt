package unnamed

import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.HomeFileBean

class ClawChatViewModel : ViewModel() {
    var committedChat: Boolean = false
    var loading: Boolean = false
    var counter: Int = 0
    var job: CoroutineJob2? = null
    var closed: Boolean = false
    val conversationMessages = ArrayList<ClawChatMessageBean>()
    val localChanges = ArrayList<ClawChatMessageBean>()
    val titleState: StateHolder
    val filesState: StateHolder
    val inputState: StateHolder
    val localMessages: StateHolder
    val clearedState: StateHolder
    val isBuy: StateHolder
    val isRan: StateHolder
    val copies: StateHolder
    val attachedFiles: ArrayList<HomeFileBean>
    var currentText: String? = null
    var pendingTempConfirm: RunnableString? = null
    val sessions: LinkedHashMap<String, GroupSession>
    // conversation id -> group id
    val localConversationsRef: LinkedHashMap<String, String>
    val editingState: StateHolder
    val panelState: StateHolder
    val imeState: StateHolder
    val chatEventBus: EventChannel

    suspend fun processMessage(groupId: String,
        localMessageId: String,
        messageKey: String,
        content: String,
        replyTo: String,
        model: ClawModelBean,
        files: List<HomeFileBean>) {
        // Every suspension point below is followed by an isMessageDone check. A message finished
        // or cancelled while waiting is marked aborted instead of being sent.
        if (isMessageDone(messageKey)) {
            markMessageAborted(messageKey)
            return
        }

        val jobs = ArrayList<CoroutineJob>()
        for (file in files) {
            file.mJob?.let { jobs.add(it) }
        }
        // Waits for every pending upload job first, so the status check below sees final values.
        CommonUtils3.runAllSuspend(jobs)

        if (isMessageDone(messageKey)) {
            markMessageAborted(messageKey)
            return
        }
        // Any file whose status is not 1 blocks sending. The local message is refreshed and passed
        // to sendMessage instead.
        if (files.any { it.status != 1 }) {
            refreshMessage(localMessageId)
            sendMessage(messageKey)
            return
        }
        // There is one session per group, created on first use. A conversation is fetched only
        // while its id is null or blank.
        val state = sessions.getOrPut(groupId) { GroupSession(groupId) }
        if (state.conversationId.isNullOrBlank()) {
            val conv = fetchConversation()

            // If the message finished during the fetch, the new conversation is still bound to the
            // group so it is not lost, and nothing is sent.
            if (isMessageDone(messageKey)) {
                bindConversation(groupId, messageKey, conv, replyTo)
                return
            }

            val newId = conv?.conversationId
            if (conv == null || newId.isNullOrBlank()) {
                return sendMessage(messageKey)
            }
            state.conversationId = newId
            state.channel = conv.channel

            localConversationsRef[newId] = groupId
            ClawLocalStore.saveConversation(conv, replyTo, computeDelayMillis())
            ChatSyncManager.loadConversationMessages(newId)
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

        // If the agent never becomes usable, a finished message is aborted and any other one goes
        // to sendMessage.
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
        var result = sendToServer(convId, content, replyTo, model, files)

        // Ask again at most twice, 2 s apart, while the server answers with a retry result
        var retries = 0
        while (result == ChatEvent2.RetryResult && retries < 2 && !isMessageDone(messageKey)) {
            retries++
            Coroutines.delay(2000L)
            if (isMessageDone(messageKey)) {
                markMessageAborted(messageKey)
                return
            }
            result = sendToServer(convId, content, replyTo, model, files)
        }

        // A ChatMessageResult is still handled even if the message was finished in the meantime,
        // because the server has already accepted it. Any other result is dropped as aborted.
        if (isMessageDone(messageKey) && result !is ChatMessageResult) {
            markMessageAborted(messageKey)
            return
        }

        // 处理发送结果
        when (result) {
            is ChatMessageResult -> {
                // These success steps match those in the NeedsRestartState branch and must change
                // together.
                val msg = result.message
                // Read before the tracking task is launched, so the task gets the interrupt state
                // from when the result arrived.
                val isOpen = isInterrupted(messageKey)
                if (msg != null) {
                    CoroutineLauncher.launch(
                        ChatSyncManager.scope,
                        message = ConversationTrackingTask(msg, isOpen)
                    )
                }
                ClawLocalStore.saveMessage(
                    withModelRef(result.message, model),
                    computeDelayMillis(),
                    isSend = true
                )
                if (msg != null) {
                    updateMessage(localMessageId, transform = MergeMessageFunction(msg, this))
                }

                applyMessageTimestamp(result.message, messageKey)
                trackMessageSend(convId, model, files)
                QuotaManager.onLoginStateChanged(false)
                handleAbortResult(messageKey, convId)
            }
            // Once the agent is usable again, the send is tried exactly once more, without the
            // retry loop used above.
            ChatEvent2.NeedsRestartState -> {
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
                when (val retried = sendToServer(convId, content, replyTo, model, files)) {
                    is ChatMessageResult -> {
                        val msg = retried.message
                        val isOpen = isInterrupted(messageKey)
                        if (msg != null) {
                            CoroutineLauncher.launch(
                                ChatSyncManager.scope,
                                message = ConversationTrackingTask(msg, isOpen)
                            )
                        }
                        ClawLocalStore.saveMessage(
                            withModelRef(retried.message, model),
                            computeDelayMillis(),
                            isSend = true
                        )
                        if (msg != null) {
                            updateMessage(localMessageId, transform = MergeMessageFunction(msg, this))
                        }

                        applyMessageTimestamp(retried.message, messageKey)
                        trackMessageSend(convId, model, files)
                        QuotaManager.onLoginStateChanged(false)
                        handleAbortResult(messageKey, convId)
                    }
                    ChatEvent2.SendFailed -> sendMessage(messageKey)
                    // Errors and an insufficient balance go to sendUserMessage with the result;
                    // every other failure goes to sendMessage.
                    ChatEvent2.ErrorResult, ChatEvent2.InsufficientBalance -> {
                        sendUserMessage(retried, messageKey, convId, content, replyTo, files)
                    }
                    else -> sendMessage(messageKey)
                }
            }
            ChatEvent2.SendFailed -> sendMessage(messageKey)
            ChatEvent2.RetryResult, ChatEvent2.Unconfirmed -> {
                // 退避后仍未收敛，按网络异常走自动重发
                sendMessage(messageKey)
            }
            ChatEvent2.ErrorResult, ChatEvent2.InsufficientBalance -> {
                sendUserMessage(result, messageKey, convId, content, replyTo, files)
            }
            else -> {
            }
        }
    }

}
