/*
 * Runs one AI model's side of a chat. It keeps the ordered question and reply rows, pushes changes
 * to every registered RecyclerView and stores rows through the session repository. A send creates
 * a reply placeholder with createReplyContent, which becomes replyContent. The stream handlers
 * then write into that row, and each outcome ends in a repository.finishMessage call plus an
 * onOpen, onMessage, onClosed or onError callback, first to homeModel.chatRequestJob and then to
 * every observer. The numeric reply state is shared by all of them: 0, 1, 2 and 7 count as
 * running, 3 as done, 4 as cancelled, 5 as stopped by stopRunningReplies and 6 as failed.
 * applySyncItem can finish a reply from a server record instead, and marks its message id so the
 * later close event is ignored.
 */
package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.bean.RequestFileBean
import com.solrodor.kmzs.bean.SyncDialogListResult
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import com.solrodor.kmzs.session.model.SessionMessageCodec
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet
import java.util.UUID

/**
 * Ties the conversation of one model (curAiModel) in one chat (curChat) to the views and callbacks
 * that follow it. The class is open, and sendMessage, replaceContent, loadChatContent,
 * stopRunningReplies and getPendingMessages can be overridden.
 */
open class ChatSession(
    val curAiModel: AiModelBean,
    val curChat: ChatEntity,
    val homeModel: ChatHomeViewModel,
) {
    /** The session's model, under the name the chat page's actions read it by. */
    val aiModel: AiModelBean get() = curAiModel

    /**
     * Every read and write of stored rows in this class goes through this one repository instance.
     */
    val repository = SessionRepository2()
    /**
     * Filled from outside. Each view whose adapter is a ChatAdapter2 receives list notifications
     * and scrolls, and close() empties the list.
     */
    val recyclerViews = arrayListOf<RecyclerView>()
    val observers = arrayListOf<SessionCallback>()
    val searchService by lazy { MarkdownNodeSplitter() }
    /**
     * The running request. cancelStream cancels it before it tells the server to stop.
     */
    var streamJob: kotlinx.coroutines.Job? = null
    /**
     * Set by onSseEvent and checkModelSupport, and cleared by every finish, error and cancel path.
     * cancelStream sends the server-side stop only while this is true.
     */
    var streaming = false
    /**
     * Wall-clock time of the last open event, in milliseconds. finishReply turns it into the
     * reply's progress in seconds, and handleStreamChunk passes it to SlidesEventRouter.
     */
    var lastEventTime = 0L
    var pendingContent: PptDraftState? = null
    var pendingCount = 0
    var isReady = false
    var replyContent: PptDraftState? = null
    /**
     * Message ids whose outcome applySyncItem has already applied. handleStreamFinish removes a
     * matching id and returns early, so each id suppresses one close event.
     */
    val handledMessageIds = LinkedHashSet<String>()
    /**
     * The in-memory rows, questions and replies, in display order. messages, allMessages and
     * lastMessage all read this same list.
     */
    val chatContents = arrayListOf<PptDraftState>()

    /** Set by the coordinator to let this session skip the request of the current send. */
    var skipCurrentRequest = false

    /** True while an answer left unfinished is being picked up again; [resumeMessage] is that row. */
    var resuming = false
    var resumeMessage: PptDraftState? = null

    /** The rows of this session, questions and replies, in order. */
    val messages: List<PptDraftState> get() = chatContents

    /**
     * Returns the live list, not a snapshot, so later adds and removes show through it.
     */
    fun allMessages(): List<PptDraftState> = chatContents

    /** The newest row of this model's conversation, null while it has none. */
    val lastMessage: PptDraftState? get() = chatContents.lastOrNull()

    /**
     * A question counts as new when no question row exists yet, or when the last question row has
     * a different taskId. Otherwise it is treated as a resend of that same question.
     */
    open suspend fun sendMessage(userChatContent: PptDraftState) {
        val lastContent = chatContents.lastOrNull { it.status == ChatGravity.RIGHT.type }
        LogHelper.d("Session", "lastAskContent->$lastContent")
        if (lastContent == null || lastContent.taskId != userChatContent.taskId) {
            // A new question is added only while the model is playing. Then the question and a
            // fresh reply placeholder are appended, and each adapter shows a loading pair.
            if (curAiModel.isPlaying) {
                chatContents.add(userChatContent)
                val replyContent = createReplyContent(userChatContent)
                chatContents.add(replyContent)
                getAdapters().forEach { adapter ->
                    adapter.addLoadingPair()
                    // For a list of size n, position n - 2 is the question just added, so the view
                    // stops with the question and its reply both in reach.
                    scrollToItem(chatContents.size - 2)
                }
            }
        } else {
            // On a resend, pending rows after the last question are deleted before a new reply is
            // made. This keeps one reply per question in the view and in storage.
            val removeList = getContentsAfterLastUser()
            if (removeList.isNotEmpty()) {
                deleteListedRows(removeList)
            }
            if (!curAiModel.isPlaying) {
                scrollToItem(chatContents.size - 1)
            } else {
                // createReplyContent also stores the placeholder and makes it the current
                // replyContent, so stream events that follow go to this row.
                val content = createReplyContent(userChatContent)
                getAdapters().forEach { adapter ->
                    adapter.addChatContent(content)
                    scrollToItem(chatContents.size - 2)
                }
            }
        }
    }

    /**
     * The base session keeps nothing waiting to be sent and returns an empty list.
     */
    open fun getPendingMessages(): List<PptDraftState> {
        return emptyList()
    }

    /**
     * The list is built fresh on each call from the registered views. Views with no adapter, or
     * with another adapter type, are skipped.
     */
    fun getAdapters(): ArrayList<ChatAdapter2> {
        val adapters = arrayListOf<ChatAdapter2>()
        for (recyclerView in recyclerViews) {
            if (recyclerView.adapter is ChatAdapter2) {
                adapters.add(recyclerView.adapter as ChatAdapter2)
            }
        }
        return adapters
    }

    fun getSessionKey(): String {
        // A chat with no session id yet gives an empty key. Queries and deletes then run under
        // that empty key.
        return curChat.sessionId ?: ""
    }

    fun onSseEvent(chatSSEEvent: OpenEvent3) {
        // Marks the request as live and records the time used later to compute the reply's
        // progress.
        streaming = true
        lastEventTime = System.currentTimeMillis()
        val bean = OpenResponseResult(chatSSEEvent.response, chatSSEEvent.messageId)
        homeModel.chatRequestJob?.onOpen(this, bean)
        observers.forEach { it.onOpen(this, bean) }
    }

    /**
     * A chunk is dropped when there is no reply row or when ChatStreamMapper2 cannot map it to an
     * event. Only text events also start the related search, which runs on the io dispatcher.
     */
    suspend fun handleStreamChunk(response: ChatStreamBean) {
        val currentReply = replyContent ?: return
        val chunkEvent = ChatStreamMapper2.toChatState(response) ?: return
        SlidesEventRouter.applyEvent(currentReply, chunkEvent, lastEventTime)
        when (chunkEvent) {
            is TextEvent -> withContext(AppDispatchers.io) { requestDraftRelatedSearch(this@ChatSession, currentReply) }
            else -> {}
        }
        val streamCallback = homeModel.chatRequestJob
        // Adapters are refreshed directly only while homeModel is not yet initialized. Otherwise
        // the callbacks below are left to update the views.
        if (!homeModel.initialized.get()) {
            notifyAdaptersRefresh()
        }
        streamCallback?.onMessage(this, response)
        observers.forEach { it.onMessage(this, response) }
    }

    /**
     * A transport failure closes the reply as failed (state 6) with the retry text. The listeners
     * get the exception's cause with code -3.
     */
    suspend fun handleError(exception: Throwable) {
        streaming = false
        // Matches the -3 code reported in errorResult below.
        replyContent?.errorMessage = "-3"
        finishReply(getString3(R.string.string_retry_info), 6)
        val errorResult = FailureResult2(exception.cause, -3)
        homeModel.chatRequestJob?.onError(this, errorResult)
        observers.forEach { it.onError(this, errorResult) }
    }

    suspend fun handleRequestError(failure: FailureResult3) {
        // Code -1 leaves errorMessage empty. Any other code is stored as text, for example 500
        // becomes "500".
        val code = failure.errCode
        val errorMessage = if (code != -1) {
            code.toString()
        } else {
            ""
        }
        val message = SlidesExportManager.getErrorMessage(code, BizType.DEFAULT)
        replyContent?.errorMessage = errorMessage
        // Code 9111 goes through failReply, which drops thinking text, progress and elapsed time.
        // Other codes keep whatever already streamed and only set the title if nothing was shown.
        if (code == 9111) {
            failReply(message, 6)
        } else {
            finishReply(message, 6)
        }
        streaming = false
        if (!homeModel.initialized.get()) {
            notifyAdaptersRefresh()
        }
        // Unlike handleError, this passes the server's response, code and message id on to the
        // listeners.
        val errorResult = FailureResult2(failure.cause, failure.response, failure.errCode, failure.messageId)
        homeModel.chatRequestJob?.onError(this, errorResult)
        observers.forEach { it.onError(this, errorResult) }
    }

    /**
     * Applies the ids the server assigns: the session id, the message id (stored in each row's
     * content field) and the request id (stored in answer). Each change is written through with
     * updateIdentity.
     */
    suspend fun handleSessionEvent(response: ChatStreamBean) {
        LogHelper.d("Session", "handleSessionEvent chatStream:$response")
        var sessionId = response.sessionId ?: ""
        var messageId = response.messageId ?: ""
        val currentSession = getSessionKey()
        // A locally created session gets the server's id once the server reports one
        if (currentSession.startsWith("local_")
            && !currentSession.startsWith("local_msg_")
            && !sessionId.isBlank()
        ) {
            repository.runLabeled("rekeySession") { SessionSaveLambda(repository, currentSession, sessionId)() }
            curChat.sessionId = sessionId
        }
        if (!messageId.isBlank()) {
            // The question to label is the newest right-side row that has no message id yet, or
            // only a local placeholder id.
            val userContent = chatContents.lastOrNull {
                it.status == ChatGravity.RIGHT.type && it.content.let { content ->
                    content.isBlank() || content.startsWith("local_msg_")
                }
            }
            if (userContent != null) {
                // curChat.sessionId is preferred because it has just been rekeyed above. The
                // event's session id is used only when the chat still has none.
                userContent.sessionId = curChat.sessionId ?: sessionId
                userContent.content = messageId
                userContent.answer = response.requestId ?: userContent.answer
                repository.updateIdentity(userContent.taskId, userContent.content, userContent.answer)
            }
        }
        val reply = replyContent
        if (reply != null) {
            reply.sessionId = curChat.sessionId ?: sessionId
            if (!messageId.isBlank()) {
                reply.content = messageId
            }
            // A missing request id keeps the reply's current answer value.
            reply.answer = response.requestId ?: reply.answer
            repository.updateIdentity(reply.taskId, reply.content, reply.answer)
        }
    }

    /**
     * Copies only the vote count onto the stored row whose taskId matches. When no row matches,
     * the passed row itself is saved.
     */
    fun updateChatVote(chatContent: PptDraftState) {
        val stored = chatContents.firstOrNull { it.taskId == chatContent.taskId } ?: chatContent
        stored.count = chatContent.count
        // The vote is stored with the reply's answer data.
        homeModel.viewModelScope.launch { repository.finishMessage(stored) }
        for (recyclerView in recyclerViews) {
            val adapter = recyclerView.adapter
            if (adapter is ChatAdapter2) {
                // The payload makes the adapter redraw only the vote part of its last item.
                val index = adapter.chatContents.size - 1
                val payload = Bundle().apply { putBoolean("vote_changed", true) }
                adapter.notifyItemChanged(index, payload)
            }
        }
    }

    suspend fun handleStreamFinish(response: ChatStreamBean?) {
        val messageId = response?.messageId ?: ""
        // remove returns true only when applySyncItem already handled this message, so that close
        // is skipped without changing the reply or firing callbacks.
        if (!messageId.isBlank() && handledMessageIds.remove(messageId)) {
            return
        }
        val reply = replyContent
        // A cancelled finish keeps the final token count and closes the reply with state 4 and the
        // stop text.
        if (response?.finishReason == "cancelled") {
            reply?.let { content ->
                content.totalTokens = response?.usage?.totalTokens ?: content.totalTokens
            }
            finishReply(getString3(R.string.string_request_stop), 4)
        } else if (reply != null && reply.pageTitle.isBlank() && reply.tag.isBlank()) {
            finishReply(getString3(R.string.string_retry_info), 3)
        } else {
            // A normal finish applies the last chunk once more with time 0, so no progress is
            // computed, then marks the reply done (state 3) and stores it.
            reply?.let { content ->
                response?.let { stream ->
                    ChatStreamMapper2.toChatState(stream)
                        ?.let { event -> SlidesEventRouter.applyEvent(content, event, 0L) }
                }
                content.state = 3
                content.totalTokens = response?.usage?.totalTokens ?: content.totalTokens
                repository.finishMessage(content)
            }
        }
        streaming = false
        if (!homeModel.initialized.get()) {
            notifyAdaptersRefresh()
        }
        // The close event carries the finish's message id, or an empty string when the finish had
        // no response.
        val success = ClosedEvent2(response?.messageId ?: "")
        homeModel.chatRequestJob?.onClosed(this, success)
        observers.forEach { it.onClosed(this, success) }
    }

    /**
     * Closes the current reply with newState. How much of the text gets replaced depends on how
     * far the reply had come: state 0 always takes the title, state 1 only without thinking text,
     * and state 2 only when it has neither answer nor thinking text.
     */
    suspend fun finishReply(title: String, newState: Int) {
        val reply = replyContent ?: return
        when (reply.state) {
            0 -> reply.updateTitle(title)
            1 -> {
                if (lastEventTime > 0) {
                    // Whole seconds since the last open event. For example, an event 12,400 ms ago
                    // gives progress 12.
                    reply.progress = ((System.currentTimeMillis() - lastEventTime) / 1000).toInt()
                }
                if (reply.tag.isBlank()) {
                    reply.updateTitle(title)
                }
            }
            2 -> {
                if (!reply.tag.isBlank() && lastEventTime > 0) {
                    reply.progress = ((System.currentTimeMillis() - lastEventTime) / 1000).toInt()
                }
                if (reply.pageTitle.isBlank() && reply.tag.isBlank()) {
                    reply.updateTitle(title)
                }
            }
        }
        reply.state = newState
        // Runs before storing, and is skipped when pageTitle is null or blank.
        requestRelatedSearch(reply.pageTitle, reply.history)
        repository.finishMessage(reply)
    }

    /**
     * Unlike finishReply, this always replaces the title and clears thinking text, progress and
     * elapsed time, whatever state the reply was in.
     */
    suspend fun failReply(title: String, newState: Int) {
        val reply = replyContent ?: return
        reply.updateTitle(title)
        reply.tag = ""
        reply.progress = 0
        reply.state = newState
        reply.elapsedTime = 0
        requestRelatedSearch(reply.pageTitle, reply.history)
        repository.finishMessage(reply)
    }

    /**
     * Regenerates an answer: pending rows after the last question are removed, and a new reply
     * placeholder is added to every adapter.
     */
    open suspend fun replaceContent(content: PptDraftState) {
        val contentList = getContentsAfterLastUser()
        if (contentList.isNotEmpty()) {
            deleteListedRows(contentList)
        }
        val replyContent = createReplyContent(content)
        getAdapters().forEach { adapter ->
            adapter.addChatContent(replyContent)
            scrollToItem(chatContents.size - 2)
        }
    }

    /**
     * Builds the left-side assistant row for a question, copying the model's code, name and icons
     * with null values turned into empty strings. It becomes replyContent before it is inserted
     * into storage.
     */
    suspend fun createReplyContent(userChatContent: PptDraftState): PptDraftState {
        val replyContent = PptDraftState().apply {
            status = ChatGravity.LEFT.type
            state = 0
            title = ""
            role = "assistant"
            modelCode = curAiModel.code
            modelName = curAiModel.name ?: ""
            modelIcon = curAiModel.icon ?: ""
            modelIconUrl = curAiModel.iconUrl ?: ""
            // A question with no session id of its own takes this session's key.
            sessionId = if (userChatContent.sessionId.isBlank()) getSessionKey() else userChatContent.sessionId
            // The question needs a message id before the reply can be linked to it
            if (userChatContent.content.isBlank()) {
                // The local placeholder id is later replaced in handleSessionEvent once the server
                // sends the real message id. syncPendingDialog refuses to query ids with this
                // prefix.
                userChatContent.content = "local_msg_" + UUID.randomUUID()
                repository.updateIdentity(userChatContent.taskId, userChatContent.content, userChatContent.answer)
            }
            content = userChatContent.content
            vibe = NetworkMonitor2.getInstance().isValidated
        }
        // Must happen before the insert so that stream events that arrive meanwhile find the row.
        this.replyContent = replyContent
        LogHelper.d("Session", "run reply curChat:$replyContent")
        val insetChatId = repository.insertAssistantPlaceholder(replyContent)
        LogHelper.d("Session", "inset reply Content Id :$insetChatId")
        return replyContent
    }

    /**
     * Returns the pending rows after the last question. For example, [Q1, R1, Q2, R2 (pending), R3
     * (not pending)] gives [R2]. With no question row the result is empty.
     */
    fun getContentsAfterLastUser(): List<PptDraftState> {
        val lastIndex = chatContents.indexOfLast { it.status == ChatGravity.RIGHT.type }
        return if (lastIndex < 0) emptyList() else chatContents.subList(lastIndex + 1, chatContents.size).filter { it.isPending }
    }

    /**
     * Deletes by taskId from storage first, then from memory.
     */
    private suspend fun deleteListedRows(list: List<PptDraftState>) {
        val ids = list.map { it.taskId }
        repository.runLabeled("deleteRows") { repository.sessionFor(repository).deleteByIds(getSessionKey(), ids) }
        val oldSize = chatContents.size
        chatContents.removeAll(list)
        // The removed rows are treated as the last ones in the list. With oldSize 6 and 2 rows
        // removed, the adapters are told positions 4 and 5 went away.
        getAdapters().forEach { adapter ->
            adapter.notifyItemRangeRemoved(oldSize - list.size, list.size)
        }
    }

    suspend fun requestRelatedSearch(title: String?, history: MutableList<*>?) {
        if (title != null && !title.isBlank()) {
            searchService.splitMarkdown(title, history, false)
        }
    }

    /**
     * Row animation is on when more than one model is chosen. Payload updates are allowed in sort
     * mode 1 or with fewer than 3 models, so 3 models in mode 0 turn them off.
     */
    fun updateAdapterFlags() {
        for (recyclerView in recyclerViews) {
            val adapter = recyclerView.adapter
            if (adapter is ChatAdapter2) {
                adapter.animateItems = homeModel.chosenModels.size > 1
                adapter.allowPayloads = homeModel.sortMode == 1 || homeModel.chosenModels.size < 3
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun markUploadStatusChanged() {
        for (recyclerView in recyclerViews) {
            val adapter = recyclerView.adapter
            if (adapter is ChatAdapter2) {
                // Targets the adapter's last right-side row, the newest question, whose file
                // upload state is redrawn through this payload.
                val position = adapter.chatContents.indexOfLast { it.status == ChatGravity.RIGHT.type }
                val payload = Bundle().apply { putBoolean("update_file_upload_status", true) }
                adapter.notifyItemChanged(position, payload)
            }
        }
    }

    fun notifyAdaptersRefresh() {
        for (recyclerView in recyclerViews) {
            val adapter = recyclerView.adapter
            if (adapter is ChatAdapter2) {
                adapter.refreshLastItem()
            }
        }
    }

    /**
     * Order matters here: the input is cleared on the main context, then rows are loaded from
     * storage for this session and model. The list is replaced, per-item work runs on io, and only
     * then is the send button re-enabled.
     */
    open suspend fun loadChatContent(onClearInput: () -> Unit, onBtnEnable: () -> Unit) {
        LogHelper.e("Session", "loadChatContent mode:${curAiModel.name}")
        withContext(AppDispatchers.context) { onClearInput() }
        val contents = repository.loadColumn(getSessionKey(), curAiModel.code)
        chatContents.clear()
        chatContents.addAll(contents)
        // A reply that is still streaming stays at the end of the list
        replyContent?.let { content ->
            if (content.state == 0 || content.state == 1 || content.state == 2 || content.state == 7) {
                chatContents.remove(content)
                chatContents.add(content)
            }
        }
        withContext(AppDispatchers.io) { launchEachItem(contents, this@ChatSession) }
        withContext(AppDispatchers.context) { runOptionalAction(onBtnEnable) }
    }

    /**
     * Decides whether the model may answer this payload, and sets streaming first so a cancel
     * during the check still reaches the server. Images are checked before files, and when images
     * are present the files are not checked.
     */
    suspend fun checkModelSupport(payload: Map<String, Any?>): Boolean {
        streaming = true
        if (!ModelLoadManager.checkModelStatus(curAiModel)) {
            // A failed status check marks the model disabled, which later selects the
            // disabled-model message.
            curAiModel.status = 0
        }
        var allowChat = true
        val images = payload["images"] as? List<*>
        val files = payload["files"] as? List<*>
        if (files != null && files.isNotEmpty() || images != null && images.isNotEmpty()) {
            if (images != null && images.isNotEmpty()) {
                LogHelper.e("checkImage", "curAiModel.image == 1:" + (curAiModel.image == 1))
                allowChat = allowChat and (curAiModel.image == 1)
            } else if (files != null && files.isNotEmpty()) {
                val modelFiles = curAiModel.file
                if (modelFiles == null || modelFiles.isEmpty()) {
                    allowChat = false
                    LogHelper.e("checkImage", "file is Empty")
                } else {
                    val modelFileSet = curAiModel.file
                    if (modelFileSet != null) {
                        for (file in files) {
                            // Each file's extension must be in the model's supported list. The
                            // first unsupported file stops the loop.
                            if (!modelFileSet.contains(FileDirs.getFileExtension((file as RequestFileBean).name))) {
                                allowChat = false
                                LogHelper.e("checkImage", "file is not support")
                                break
                            }
                        }
                    }
                }
            }
        }
        // Anything other than status 1 with allowed attachments fails the check. The reply is then
        // closed as state 3 with a message picked by status: 0 for disabled, -1 for network, and
        // any other status, including 1 with an unsupported attachment, for the file-type message.
        if (curAiModel.status == 1 && allowChat) {
            return true
        } else {
            replyContent?.let { content ->
                val message = when (curAiModel.status) {
                    0 -> {
                        getString3(R.string.str_ai_model_disable)
                    }

                    -1 -> {
                        getString3(R.string.str_check_network_available)
                    }

                    else -> {
                        getString3(R.string.str_no_support_file_mime_type)
                    }
                }
                content.updateTitle(message)
                content.state = 3
                withContext(AppDispatchers.context) { notifyAdaptersRefresh() }
                repository.finishMessage(content)
            }
            streaming = false
            if (!homeModel.initialized.get()) {
                notifyAdaptersRefresh()
            }
            // Listeners receive code -2 on every refusal, whatever the reason.
            val failureResult = FailureResult2(Throwable("module not support file mime type"), -2)
            homeModel.chatRequestJob?.onError(this, failureResult)
            observers.forEach { it.onError(this, failureResult) }
            return false
        }
    }

    /**
     * Reads storage, not the in-memory list, and returns the newest row whose status is the right
     * side. It returns null when there is none.
     */
    suspend fun findLatestReply(): PptDraftState? {
        val contents = repository.loadColumn(getSessionKey(), curAiModel.code)
        return contents.lastOrNull { it.status == ChatGravity.RIGHT.type }
    }

    /**
     * After an early stop, a reply still in state 0, 1, 2 or 7 is stored as it is, and its state
     * is not changed.
     */
    suspend fun updateStreamingContent() {
        replyContent?.let { content ->
            if (content.state == 0 || content.state == 1 || content.state == 2 || content.state == 7) {
                // The reply is stored as it stands when the stream ends early.
                repository.finishMessage(content)
            }
        }
        streaming = false
    }

    fun scrollToItem(index: Int) {
        for (recyclerView in recyclerViews) {
            // Posting defers the scroll until the view has processed pending adapter changes.
            // Every registered view scrolls to the same index.
            recyclerView.post { recyclerView.smoothScrollToPosition(index) }
        }
    }

    fun cancelStream(onBtnEnable: (() -> Unit)?) {
        streamJob?.cancel(null)
        if (streaming) {
            homeModel.viewModelScope.launch {
                // The server is told to end this model's answer in the session.
                ApiCallLambda(
                    hashMapOf("sessionId" to getSessionKey(), "models" to mutableListOf(curAiModel.code)),
                    "",
                    ""
                ).run()
            }
        }
        // Cleared even when nothing was streaming. The button callback runs at once and does not
        // wait for the server call.
        streaming = false
        onBtnEnable?.invoke()
    }

    /**
     * Ends this session when its model is deselected: the stream is cancelled, the lists and
     * observers are let go, then [onClosed] runs.
     */
    fun close(onClosed: (() -> Any?)?) {
        cancelStream(null)
        recyclerViews.clear()
        observers.clear()
        onClosed?.invoke()
    }

    /**
     * Asks the server for a reply that ended with a failure. The failure's message id is used, or
     * else the current reply's id. It returns false when neither id is usable, when the server has
     * no record, or when applySyncItem declines.
     */
    suspend fun syncPendingDialog(failureResult: FailureResult3): Boolean {
        val messageId = failureResult.messageId
        var targetMessageId = if (messageId.isNullOrBlank()) {
            replyContent?.content
        } else {
            messageId
        }
        // Local placeholder ids are unknown to the server
        if (targetMessageId == null || targetMessageId.isBlank() || targetMessageId.startsWith("local_msg_")) {
            targetMessageId = null
        }
        val resolvedMessageId = targetMessageId ?: ""
        if (resolvedMessageId.isBlank()) {
            return false
        }
        val syncItem = SyncDialogRepository.fetchAnswerItem(resolvedMessageId) ?: return false
        return applySyncItem(syncItem)
    }

    /**
     * Fills the current reply from a server record, but only for a terminal status. It returns
     * false when there is no reply, when the record's message id conflicts with the reply's id,
     * when the record has no answer for this model, or when the status is neither COMPLETED nor
     * FAILED (matched ignoring case).
     */
    suspend fun applySyncItem(item: SyncDialogListResult.SyncDialogItem): Boolean {
        val currentReply = replyContent ?: return false
        val modelCode = curAiModel.code
        val targetMessageId = item.messageId.takeIf { it.isNotBlank() }
        if (targetMessageId != null && currentReply.content.isNotBlank() && currentReply.content != targetMessageId) {
            return false
        }
        val answer = item.data?.answers?.firstOrNull { it.model == modelCode } ?: return false
        // The answer's own status is used first, and the record's status is the fallback.
        val status = if (answer.status.isNotBlank()) answer.status else item.status.orEmpty()
        val isCompleted = status.equals("COMPLETED", true)
        val isFailed = status.equals("FAILED", true)
        if (!isCompleted && !isFailed) {
            return false
        }
        // Everything the stream may have written is reset, so the record's data replaces partial
        // output rather than being merged into it.
        currentReply.pageTitle = ""
        currentReply.tag = ""
        currentReply.progress = 0
        currentReply.webRefers.clear()
        currentReply.ratingState = null
        currentReply.errorMessage = ""
        currentReply.history.clear()
        currentReply.elapsedTime = 0
        if (item.sessionId.isNotBlank()) {
            currentReply.sessionId = item.sessionId
        }
        if (item.messageId.isNotBlank()) {
            currentReply.content = item.messageId
        }
        if (item.requestId.isNotBlank()) {
            currentReply.answer = item.requestId
        }
        if (isFailed) {
            // A missing error code becomes -1. Only positive codes are stored as text, so -1
            // leaves errorMessage empty.
            val errorCode = answer.error?.code ?: -1
            currentReply.errorMessage = if (errorCode > 0) errorCode.toString() else ""
            currentReply.updateTitle(SlidesExportManager.getErrorMessage(errorCode, BizType.DEFAULT))
            currentReply.state = 6
        } else {
            currentReply.pageTitle = answer.text ?: ""
            currentReply.tag = answer.thinkingContent ?: ""
            val references = answer.searchReferences ?: emptyList()
            currentReply.webRefers.addAll(references.map { reference ->
                WebReferEntity().apply {
                    chatContentTabId = currentReply.taskId
                    title = reference.title
                    url = reference.url
                    content = reference.snippet
                }
            })
            answer.rating?.let { rating -> currentReply.ratingState = SessionMessageCodec.toRatingState(rating, modelCode) }
            currentReply.state = 3
        }
        if (currentReply.content.isNotBlank()) {
            // The close event for this message has been handled here already
            handledMessageIds.add(currentReply.content)
            repository.updateIdentity(currentReply.taskId, currentReply.content, currentReply.answer)
        }
        withContext(AppDispatchers.io) {
            requestDraftRelatedSearch(this@ChatSession, currentReply)
        }
        repository.finishMessage(currentReply)
        streaming = false
        if (!homeModel.initialized.get()) {
            notifyAdaptersRefresh()
        }
        if (currentReply.state == 3) {
            val unsubscribeModel = ClosedEvent2(currentReply.content)
            homeModel.chatRequestJob?.onClosed(this, unsubscribeModel)
            observers.forEach { it.onClosed(this, unsubscribeModel) }
        } else {
            // Turns the stored text back into a code. "" or text that is not a number gives -1,
            // and "500" gives 500.
            val supportCode = if (currentReply.errorMessage.isNullOrBlank()) -1 else currentReply.errorMessage.toIntOrNull() ?: -1
            val errorResult = FailureResult2(IllegalStateException(currentReply.errorMessage), null, supportCode, currentReply.content)
            homeModel.chatRequestJob?.onError(this, errorResult)
            observers.forEach { it.onError(this, errorResult) }
        }
        return true
    }

    /**
     * Run when a session is opened, and it reads stored rows rather than the in-memory list.
     */
    open suspend fun stopRunningReplies() {
        val activeSession = ChatSessionState.pendingChat
        // The session whose unfinished request waits to be resumed is left alone. Only replies of
        // other sessions that were left in progress are closed as state 5.
        if (activeSession != null && activeSession.sessionId == getSessionKey()) {
            return
        }
        val runningMessages = repository.loadColumn(getSessionKey(), curAiModel.code).filter {
            it.isPending && listOf(0, 1, 2, 7).contains(it.state)
        }
        for (message in runningMessages) {
            // State 0 rows always get the stop text. State 1 and 2 rows get it only when nothing
            // was shown. State 7 rows keep their text, and all of them become state 5.
            when (message.state) {
                0 -> {
                    message.updateTitle(getString3(R.string.string_request_stop))
                }

                1, 2 -> {
                    if (message.tag.isBlank() && message.pageTitle.isBlank()) {
                        message.updateTitle(getString3(R.string.string_request_stop))
                    }
                }
            }
            message.state = 5
            repository.finishMessage(message)
        }
    }
}
