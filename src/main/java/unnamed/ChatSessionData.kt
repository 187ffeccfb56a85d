package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the chat shown on the home screen: the current conversation, one [ChatSession] per
 * chosen model, and the request being sent to them.
 */
class ChatSessionData(
    var chatEntity: ChatEntity,
    val homeModel: ChatHomeViewModel,
) {
    val repository = SessionRepository2()

    /** Sessions of the chosen models, by model code, in the order they were chosen. */
    val sessions = LinkedHashMap<String, ChatSession>()

    /** Sessions that take part in the request being sent; refilled on every send. */
    val selectedSessions = LinkedHashMap<String, ChatSession>()

    /** Sessions whose interrupted answer is resumed after the conversation is reloaded. */
    val resumingSessions = LinkedHashMap<String, ChatSession>()

    var requestCount = 0
    var isReady = false
    var isSending = false
    var requesting = false
    var chatType = "chat"
    var sequence = -1L
    var generation = 0
    var requestParams: Map<String, Any> = emptyMap()

    /** Report parameters of the current send (dialogue_type, model_capability, ...). */
    var reportParams: Map<String, Any> = emptyMap()

    /** Job of the send coroutine (SendChatMessageCoroutine). */
    var coroutineJob: Job? = null

    /** Job that runs the streams of the current request; a new send waits for it to end. */
    var streamJob: Job? = null

    /** Set when the screen is left while a reply streams, so the request can be resumed. */
    var interrupted = false

    /** Set while the answers of a reopened conversation are being resumed. */
    var resuming = false

    /** Upload results of the attachments, for the screen. */
    val fileEvents = MutableLiveData<HomeFileBean>()

    /** Called with the loaded rows once the sessions of an opened conversation are loaded. */
    var onDataLoad: ((Any?) -> Any?)? = null
    var needsResume = false
    var resumeTime = -1L
    var resumeInfo: String? = null

    val viewModel: ChatHomeViewModel get() = homeModel

    /** The conversation being shown (its sessionId is blank until the server made one). */
    val currentSession: ChatEntity get() = chatEntity

    /** True when the conversation already has a session id (stored or server-side). */
    fun ensureReady(): Boolean = !chatEntity.sessionId.isNullOrBlank()

    fun sessionKey(): String = chatEntity.sessionId ?: ""

    /** Sessions of the models that are switched on. */
    fun activeSessions(): Map<String, ChatSession> =
        sessions.filterValues { it.curAiModel.isPlaying }

    /**
     * A session for [model] in the current conversation. With [needRequest] (an opened
     * conversation) its stored rows are loaded at once.
     */
    fun createSession(model: AiModelBean, needRequest: Boolean): ChatSession {
        val session = ChatSession(model, chatEntity, homeModel)
        if (needRequest) {
            homeModel.viewModelScope.launch { session.loadChatContent({}, {}) }
        }
        return session
    }

    fun findSession(model: AiModelBean): ChatSession? = model.code?.let { sessions[it] }

    fun findSessionByCode(code: String): ChatSession? = sessions[code]

    fun findSession(code: String?): ChatSession? = code?.let { sessions[it] }

    /**
     * Switches [model] off: a paused model takes no part in the next send. False when no session
     * of this conversation holds it.
     */
    fun stopModel(model: AiModelBean): Boolean {
        findSession(model) ?: return false
        model.isPlaying = false
        return true
    }

    /** Switches [model] on again for the next send. */
    fun startModel(model: AiModelBean) {
        model.isPlaying = true
    }

    /** Pins [model]; one model at most is pinned, so every other one loses its pin. */
    fun addPinned(model: AiModelBean) {
        sessions.values.forEach { it.curAiModel.isPin = false }
        model.isPin = true
    }

    /** Takes the pin off every model of the conversation. */
    fun clearPinned() {
        sessions.values.forEach { it.curAiModel.isPin = false }
    }

    /** True while a request is sent or any model's answer still streams. */
    fun isGenerating(): Boolean = requesting || sessions.values.any { it.streaming }

    /** No model column is open yet (the recommended prompts wait for one). */
    fun isChatEmpty(): Boolean = sessions.isEmpty()

    /**
     * Stops the running request. With [notifyServer] each streaming model is also told to stop
     * on the server; otherwise only the local streams end.
     */
    fun stop(notifyServer: Boolean) {
        for (session in sessions.values) {
            if (notifyServer) {
                session.cancelStream(null)
            } else {
                session.streamJob?.cancel(null)
                session.streaming = false
            }
        }
        streamJob?.cancel()
        streamJob = null
        requesting = false
        isSending = false
    }

    /** Rebinds the rows of every model's list. */
    fun refresh() {
        sessions.values.forEach { it.notifyAdaptersRefresh() }
    }

    /** Loads every model's rows of the conversation again from storage. */
    fun reload() {
        homeModel.viewModelScope.launch {
            for (session in sessions.values.toList()) {
                session.loadChatContent({}, {})
            }
        }
    }

    /**
     * Uploads newly attached files; each result is applied to homeModel.files (updateFileStatus).
     * A picked file known only by its content uri is first copied into the home album/file folder,
     * as the upload reads the local copy.
     */
    fun uploadAttachments(context: Context?, files: List<HomeFileBean>) {
        if (context == null) return
        val appContext = context.applicationContext
        files.forEachIndexed { index, bean ->
            homeModel.viewModelScope.launch {
                if (bean.localPath.isNullOrBlank() && bean.uri != null) withContext(Dispatchers.IO) {
                    val dir = FileDirs.ensureDir(appContext, "home", if (bean.type == 1) "album" else "file")
                    MediaFileCopier(bean, bean.type == 1, index, appContext, dir).copy()
                }
                updateFileStatus(this@ChatSessionData, false, bean)
            }
        }
    }

    fun onFileUpdated(bean: HomeFileBean) {
        fileEvents.postValue(bean)
    }

    /** Tells the home model that the set of sessions changed. */
    fun onSessionsChanged() {
        homeModel.postMenuState(sessions.isNotEmpty())
    }

    /**
     * Builds and stores the user's message of a new round from the request parameters.
     */
    suspend fun createReply(params: Map<String, Any>): PptDraftState {
        val ask = PptDraftState().apply {
            status = ChatGravity.RIGHT.type
            role = "user"
            pageTitle = params["content"] as? String ?: ""
            sourceUrl = params["businessCode"] as? String ?: ""
            sessionId = sessionKey()
            createdAt = System.currentTimeMillis()
        }
        val files = homeModel.files
        if (files.isNotEmpty()) {
            ask.selectedPages = ArrayList(files.map { it.toAskFileEntry() })
        }
        ask.taskId = repository.insertUserRound(ask)
        for (file in ask.selectedPages) {
            file.messageId = ask.taskId.toString()
        }
        return ask
    }

    /**
     * Finds the stored question that [reply] answers, for sending it again; null when no session
     * holds it.
     */
    fun retryMessage(reply: PptDraftState): PptDraftState? {
        for (session in sessions.values) {
            val index = session.chatContents.indexOfFirst { it.taskId == reply.taskId }
            if (index < 0) continue
            val item = session.chatContents[index]
            if (item.status == ChatGravity.RIGHT.type) return item
            return session.chatContents.subList(0, index).lastOrNull { it.status == ChatGravity.RIGHT.type }
        }
        return null
    }

    /**
     * Sends the prepared question to every selected session: each one shows the question and
     * streams its model's answer (chatRequestCoroutine). With [lastEventId] > 0 the streams of an
     * interrupted request ([sessionId], [requestId]) are resumed instead.
     */
    fun sendMessageWithParams(
        params: MutableMap<String, Any>,
        ask: PptDraftState,
        replyTo: PptDraftState?,
        callParams: MutableMap<String, Any>,
        lastEventId: Long,
        sessionId: String,
        requestId: String,
    ) {
        this.sequence = lastEventId
        reportParams = HashMap(callParams)
        requesting = true
        isSending = true
        val targets = selectedSessions.values.toList()
        LogHelper.d("Session", "send ${params["models"]} resume:$lastEventId/$sessionId/$requestId reply:${replyTo?.taskId}")
        interrupted = false
        streamJob = homeModel.viewModelScope.launch {
            val streams = targets.map { session ->
                launch {
                    if (session.chatContents.none { it.taskId == ask.taskId }) {
                        session.chatContents.add(ask)
                        session.getAdapters().forEach { it.notifyItemInserted(session.chatContents.size - 1) }
                    }
                    session.streaming = true
                    try {
                        if (lastEventId > 0) {
                            // Resuming: the model's stream continues after the last event received.
                            val resumeParams = HashMap(params)
                            resumeParams["models"] = listOfNotNull(session.curAiModel.code)
                            ChatStreamClient.chatStream(resumeParams, lastEventId, sessionId, requestId)
                                .collect(StreamEventHandler2(session, resumeParams))
                        } else {
                            chatRequestCoroutine(session)
                        }
                    } finally {
                        session.streaming = false
                    }
                }
            }
            streams.forEach { it.join() }
            requesting = false
            isSending = false
        }
    }

    /** Reports a send that failed before any stream started. */
    fun notifyError(message: String, replyTo: PptDraftState?, callParams: MutableMap<String, Any>) {
        LogHelper.e("Session", "send failed: $message reply:${replyTo?.taskId} $callParams")
        ToastUtils2.showMessage(message)
        requesting = false
        isSending = false
    }

    companion object {
        /** Saved with a resumed request, so the resume can be told apart in the logs and reports. */
        fun buildResumeInfo(pending: Any): String = Gson().toJson(pending)
    }
}
