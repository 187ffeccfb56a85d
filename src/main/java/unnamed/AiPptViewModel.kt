package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.aippt.AiPptActivity
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.talmevan.kitcommon.log.LogHelper
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * ViewModel of the AI PPT chat screen.
 *
 * Coordinates:
 * - OutlinePersister: outline/chat writeback on exit
 * - PptTaskRunner: PPT generation tasks
 */
class AiPptViewModel(application: Application) : AndroidViewModel(application) {

    // ── chat session ────────────────────────────────────────────────────
    var chatEntity: ChatEntity? = null
    var legacyChatActive: Boolean = false
    var restored: Boolean = false
    var pendingParams: PptCreateParams? = null
    var lastTimestamp: Long = 0L
    var job: Job? = null
    val apiService: AiPptRemoteRepository = AiPptRemoteRepository

    val repository = ArtifactStore()

    /** Reopens a stored chat (AiPptFragment hands it the pending session id). */
    val sessionResumer = SessionResumer(this, viewModelScope)

    init {
        // Every view model starts a fresh PPT chat session
        val entity = ChatEntity()
        entity.chatType = 1
        // updateSessionTitle reads this shared entity, so every new view model starts with no
        // session id.
        AiPptRemoteRepository.chatEntity = entity
    }

    val paramsHolder: ParamsHolder = ParamsHolder()
    val uiState = ChatState()
    /** The result page's task and pages (AiPptResultFragment). */
    val stateHolder = AiPptResultStateHolder()
    val persister = OutlinePersister(uiState, repository)

    // ── PPT generation fields ───────────────────────────────────────────
    var view: List<PptListItem> = emptyList()
    val pptGenerator = PptTaskRunner(viewModelScope, uiState)
    val browserController: ChatRunner = ChatRunner(viewModelScope, uiState)
    val sceneKey: String = run {
        val source = AiPptActivity.pendingSource
        // A blank or missing source falls back to "ai_ppt".
        if (!source.isNullOrBlank()) source else "ai_ppt"
    }
    val preChildObj = AiPptActivity.pendingHomeChild
    val bussHandler: BussHandler = BussHandler(
        scope = viewModelScope,
        uiState = uiState,
        repository = repository,
        biz = Shortcut.Type.PPT_CREATE.bussCode,
        sceneKey = sceneKey,
        preChildObj = preChildObj
    )

    /** 等待所有文件任务完成，任一失败返回 false */
    internal suspend fun checkItemsReady(items: List<HomeFileBean>, aiMessage: ChatMessage2): Boolean {
        if (items.isEmpty()) return true

        val jobs = items.mapNotNull { it.mJob }
        // Wait for every file job first so that each status is final before it is checked; items
        // without a job are checked as they are.
        jobs.joinAll()

        for (item in items) {
            // Status 1 is the only passing state. The first other status fails the whole batch,
            // and only one error is shown.
            if (item.status == 1) continue

            val failureMessage = ResUtils.getString(R.string.str_error_word_gen_pic_1004)
            aiMessage.status = 8
            aiMessage.content = failureMessage
            runCatching {
                repository.finishMessage(aiMessage)
            }

            val current = uiState.items.value.firstOrNull { it.content.taskId == aiMessage.taskId }
            if (current is AiReply) {
                replaceItem(
                    aiMessage.taskId,
                    current.copy(
                        isOutlineStreaming = false,
                        uploadErrorMessage = failureMessage,
                        revision = current.revision + 1L
                    )
                )
            }
            uiState.events.tryEmit(ChatErrorEvent(1004, failureMessage))
            return false
        }
        return true
    }

    /** 删除所有item和对应的task */
    private suspend fun deleteTasks(parentId: Long) {
        if (parentId <= 0) return

        val currentItems = uiState.items.value
        // ContentItem rows stay; only the replies and tasks under this parent are removed.
        val toDelete = currentItems.filter { it !is ContentItem && it.message.parentId == parentId }
        if (toDelete.isEmpty()) return

        // A failed database delete still lets the items leave the list.
        runCatching {
            // 删除消息行
            repository.deleteChatItems(toDelete.map { it.content.taskId }.filter { it > 0 })

            // 删除对应的任务行
            val taskIds = toDelete.filterIsInstance<PptTaskItem>().map { it.content.taskId }
            if (taskIds.isNotEmpty()) {
                PptTaskDao.get().deleteAll(taskIds)
            }
        }

        // 从列表移除
        setItems(currentItems - toDelete.toSet())
    }

    /** Stores the user message and the AI placeholder under the current session. */
    private suspend fun startChatSession(title: String, userMessage: ChatMessage2, aiMessage: ChatMessage2) {
        val sessionId = updateSessionTitle(title)
        userMessage.sessionId = sessionId
        repository.insertUserMessage(userMessage)
        aiMessage.sessionId = sessionId
        aiMessage.parentId = userMessage.id
        repository.insertAiMessage(aiMessage)
    }

    /** Bumps the version of a ContentItem so the UI redraws it */
    private fun bumpContentVersion(cctId: Long) {
        val contentItem = uiState.items.value
            .firstOrNull { it is ContentItem && it.content.taskId == cctId } as? ContentItem
        if (contentItem != null) {
            replaceItem(cctId, ContentItem(contentItem.content, contentItem.revision + 1L))
        }
    }

    /** Refresh status/presignUrl of a ContentItem when async download completes */
    private suspend fun refreshContentItem(cctId: Long, bean: HomeFileBean) {
        val found = uiState.items.value
            .firstOrNull { it is ContentItem && it.content.taskId == cctId } ?: return
        val content = (found as ContentItem).content
        val attachment = content.attachments.firstOrNull { it.localPath == bean.localPath } ?: return
        // An unchanged status returns early, so the url is not refreshed and nothing is written.
        if (attachment.status == bean.status) return
        attachment.status = bean.status
        val presignUrl = bean.presignUrl
        if (presignUrl != null && presignUrl != attachment.url) {
            attachment.url = bean.presignUrl
        }
        runCatching {
            repository.updateMessage(content)
        }
    }

    fun getBusyReason(): Int? {
        // Check if a PPT task is still generating (state == 0)
        val hasGeneratingTask = uiState.items.value.any { it is PptTaskItem && it.task.state == 0 }
        // A generating task takes priority over a running chat as the busy reason.
        if (hasGeneratingTask) return R.string.aippt_busy_ppt_generating
        return if (uiState.loading.value) R.string.aippt_busy_chatting else null
    }

    /**
     * Returns the id of the current session, creating a local one if needed,
     * and updates its title (or touches it when the title is blank).
     */
    suspend fun updateSessionTitle(title: String): String {
        val entity = apiService.chatEntity
        var sessionId = entity.sessionId ?: ""
        if (sessionId.isBlank()) {
            // The "local_" prefix marks an id made on the device when the shared entity has none
            // yet.
            sessionId = "local_${UUID.randomUUID()}"
            entity.sessionId = sessionId
        }
        repository.ensureLiveSession(sessionId, Shortcut.Type.PPT_CREATE.bussCode, title)
        if (title.isNotBlank()) {
            repository.updateSessionTitle(sessionId, title)
        } else {
            repository.touchSession(sessionId, System.currentTimeMillis())
        }
        AppEventBus.getDefault().post(EventMsg(48, 0L))
        return sessionId
    }

    fun getCreateParams(): PptCreateParams {
        return paramsHolder.createParams
    }

    /** The create params the params bar and chip bar edit (the same object as getCreateParams). */
    val pptCreateParams: PptCreateParams get() = paramsHolder.createParams

    /** True once a view of this view model was set up, so a recreated view skips the first-init branch. */
    var initialized: Boolean = false

    /** The chat this view model restored; null for a new chat. */
    val restoredChat: ChatEntity? get() = if (restored) chatEntity else null

    /** True while a PPT task is generating or a chat round runs (see getBusyReason). */
    fun isBusy(): Boolean = getBusyReason() != null

    // ── agent methods ───────────────────────────────────────────────

    fun isLegacyBlocked(): Boolean {
        if (legacyChatActive) {
            ToastUtils2.showResource(R.string.aippt_legacy_use_new_chat)
            return true
        }
        return false
    }

    // ── internal ────────────────────────────────────────────────────

    fun cancelGeneration(clearTaskIndex: Boolean) {
        // Nothing is cancelled unless loading is set, not even the generator job.
        if (!uiState.loading.value) return
        job?.cancel(null)
        job = null
        if (clearTaskIndex) {
            val generatorState = pptGenerator.state.value
            generatorState.job?.cancel(null)
            generatorState.job = null
        }

        val outlineCctId = uiState.selectedTaskId
        val taskCctId = uiState.latestUpdatedTaskId
        val aiMsg = if (outlineCctId > 0L) {
            uiState.items.value.firstOrNull { it.content.taskId == outlineCctId } as? AiReply
        } else {
            null
        }
        val taskItem = if (clearTaskIndex && taskCctId > 0L) {
            uiState.items.value.firstOrNull { it.content.taskId == taskCctId } as? PptTaskItem
        } else {
            null
        }

        var taskId = ""
        // The remote task is cancelled only when clearTaskIndex is set, so a plain cancel leaves
        // the server task running.
        if (clearTaskIndex) {
            taskId = taskItem?.task?.taskId ?: ""
        }

        viewModelScope.launch {
            repository.cancelRound(aiMsg, outlineCctId, taskItem, taskCctId)
        }

        // 清除任务 — 仅开始新聊天时触发
        if (taskId.isNotBlank()) {
            viewModelScope.launch {
                repository.cancelRemoteTask(taskId)
            }
        }

        // Loading is cleared at once, before the launched repository calls finish, so a new round
        // can start right away.
        uiState.loading.value = false
    }

    /** Replaces the item with the given cctId */
    fun replaceItem(cctId: Long, newItem: PptListItem) {
        uiState.replaceItem(cctId, newItem)
    }

    fun trackPageView() {
        AnalyticsEvents.trackEnterFunctionPage(sceneKey, preChildObj, null)
    }

    fun retryTask(item: PptTaskItem) {
        if (isLegacyBlocked()) return
        val taskId = item.task.taskId

        val busyReason = getBusyReason()
        if (busyReason != null) {
            uiState.events.tryEmit(BusyEvent(busyReason))
            return
        }

        trackPageView()

        // A task with a remote id is retried through the generator, and loading is not set here.
        if (taskId.isNotBlank()) {
            pptGenerator.retryFailed(item, taskId)
            return
        }

        // 原地重新生成：复用现有 cctId / outlineId，不创建新消息
        val cctId = item.content.taskId
        val outlineId = item.task.outlineId
        val templateId = item.task.templateId
        // An in-place retry cannot rebuild the task without its outline id, so it stops.
        if (outlineId.isBlank()) {
            LogHelper.w("AiPptModel", "retryTaskInPlace abort: missing outlineId cctId=$cctId")
            return
        }

        // The retried item becomes the latest task, so cancelGeneration and onCleared act on it.
        uiState.latestUpdatedTaskId = cctId
        uiState.mutateItem(cctId) { message -> message.status = 0 }

        // The snapshot keeps the running task from seeing later edits to the create params.
        val snapshot = getCreateParams().snapshot()
        snapshot.inputParams.pptAction = "generate_ppt"

        bussHandler.latestUpdateMs = System.currentTimeMillis()
        uiState.loading.value = true
        job = viewModelScope.launch {
            pptGenerator.createInPlace(item, outlineId, templateId, snapshot, cctId)
        }
    }

// ── user agent ──────────────────────────────────────────────

    fun startGeneration(outlineId: String, templateId: String, style: String?, source: String) {
        if (isLegacyBlocked()) return
        val busyReason = getBusyReason()
        if (busyReason != null) {
            uiState.events.tryEmit(BusyEvent(busyReason))
            return
        }

        trackPageView()

        // Snapshot all createParams fields at call time
        val snapshot = getCreateParams().snapshot()
        snapshot.inputParams.pptAction = "generate_ppt"

        // 创建 REPLY 消息
        val replyMsg = ChatMessage2().apply {
            role = "assistant"
            type = ChatGravity.LEFT.type
            contentType = "ppt_task"   // 标记为 PPT 生成任务
            status = 0
        }
        bussHandler.latestUpdateMs = System.currentTimeMillis()

        // Analytics: PPT 生成请求
        AnalyticsEvents.trackAipptGenerateStart(
            outlineId = outlineId,
            templateId = templateId,
            source = source
        )

        // 用户消息
        val confirmMsg = ChatMessage2().apply {
            content = ResUtils.getString(R.string.aippt_generate_user_message)
            role = "user"
            type = ChatGravity.RIGHT.type
            status = 3
        }

        // Read outline title & point cost from the latest matching AiReply
        val aiReplyItem = uiState.items.value
            .filterIsInstance<AiReply>()
            .lastOrNull { it.outline?.projectId == outlineId }
        val outlineTitle = aiReplyItem?.outline?.title ?: ""
        val pointCost = aiReplyItem?.outline?.pointCost ?: 0L
        // A missing outline or a cost of 0 falls back to the screen-wide point cost, so the
        // deduction and the task always use the same estimate.
        val estimatedCost = if (pointCost > 0) pointCost else uiState.pointCost.value

        // Deduct the estimated points from the local balance
        if (estimatedCost > 0) {
            val cache = UserPrefs.getInstance()
            val current = cache.getIntegral().toBigDecimalOrNull() ?: BigDecimal.ZERO
            // The balance is clamped at zero rather than going negative, and an unreadable cached
            // value counts as zero; a balance of 30 with a cost of 50 is stored as "0".
            val newBalance = (current - BigDecimal.valueOf(estimatedCost)).max(BigDecimal.ZERO)
            cache.putString("integral_info", newBalance.toPlainString())
            UserSessionManager.integralLiveData.postValue(newBalance.toPlainString())
        }

        // Loading is set before the launch so that getBusyReason turns away a second call straight
        // away.
        uiState.loading.value = true
        job = viewModelScope.launch {
            // The session is stored first so that replyMsg has its session id and parent id before
            // the task is created.
            startChatSession(outlineTitle, confirmMsg, replyMsg)
            pptGenerator.createTask(snapshot, replyMsg, outlineId, templateId, estimatedCost, style)
        }
    }

    // ── outline round ───────────────────────────────────────────────

    /**
     * Asks for an outline: the question ([prompt], [files]) and an assistant placeholder join the
     * chat and are stored under the session, then the chat stream of the PPT business fills the
     * placeholder's outline page by page until the full outline (or an error) arrives. The create
     * params are a snapshot of [baseParams] (else the screen's), so later edits do not reach it.
     */
    fun sendOutline(prompt: String, files: List<HomeFileBean>, baseParams: PptCreateParams? = null) {
        if (isLegacyBlocked()) return
        val busyReason = getBusyReason()
        if (busyReason != null) {
            uiState.events.tryEmit(BusyEvent(busyReason))
            return
        }
        if (prompt.isBlank() && files.isEmpty()) return
        trackPageView()
        val params = (baseParams ?: getCreateParams()).snapshot()
        params.prompt = prompt
        params.attachments = files.toMutableList()
        params.businessCode = Shortcut.Type.PPT_CREATE.bussCode
        params.inputParams.pptAction = "generate_outline"
        val userMsg = ChatMessage2().apply {
            pageTitle = prompt
            content = prompt
            role = "user"
            type = ChatGravity.RIGHT.type
            status = 3
            selectedPages = ArrayList(files.map { it.toAskFileEntry() })
        }
        val replyMsg = ChatMessage2().apply {
            role = "assistant"
            type = ChatGravity.LEFT.type
            contentType = "ppt_outline"
            status = 0
            createParams = params
        }
        // Loading is set before the launch, so a second send is turned away at once.
        uiState.loading.value = true
        job = viewModelScope.launch {
            startChatSession(prompt.take(20), userMsg, replyMsg)
            // Rows are keyed by their row id; a row the database did not take gets a local one.
            if (userMsg.taskId <= 0L) userMsg.taskId = -System.nanoTime()
            if (replyMsg.taskId <= 0L) replyMsg.taskId = -System.nanoTime()
            replyMsg.parentId = userMsg.taskId
            uiState.selectedTaskId = replyMsg.taskId
            setItems(uiState.currentItems() + ContentItem(userMsg) + AiReply(replyMsg, isOutlineStreaming = true, createParams = params))
            try {
                streamOutline(replyMsg, params)
            } finally {
                uiState.selectedTaskId = 0L
                uiState.loading.value = false
            }
        }
    }

    /** Asks the history question [item] again, with its files, as a new round. */
    fun replayHistoryMessage(item: ContentItem) {
        val question = item.content
        sendOutline(question.pageTitle.ifBlank { question.content }, HomeFileBean.askFilesToHomeFiles(question.selectedPages))
    }

    /**
     * Reads the outline stream of [replyMsg]: "outline_generation" starts the outline, each
     * "ppt_outline" delta adds a page, "ppt_outline_done" carries the full outline. A stream that
     * ends without the full outline, or reports an error, marks the reply failed (status 6).
     */
    private suspend fun streamOutline(replyMsg: ChatMessage2, params: PptCreateParams) {
        val gson = com.google.gson.Gson()
        var outline: com.solrodor.kmzs.business.aippt.bean.PptOutline? = null
        var full = false
        var failed = false
        @Suppress("UNCHECKED_CAST")
        val body = apiService.buildCreateParams(params).filterValues { it != null } as Map<String, Any>
        try {
            ChatStreamClient.chatStream(body).collect { event ->
                when (event) {
                    is SseMessage -> {
                        val bean = event.data
                        if (bean.event == "session") bindStreamSession(bean.sessionId.orEmpty())
                        if (bean.event == "artifact_error") failed = true
                        if (bean.event == "artifact" && bean.data != null) {
                            when (bean.artifactType) {
                                "outline_generation" -> outline = gson.fromJson(bean.data, com.solrodor.kmzs.business.aippt.bean.PptOutline::class.java)
                                "ppt_outline" -> {
                                    val page = gson.fromJson(bean.data, com.solrodor.kmzs.business.aippt.bean.PptOutlinePage::class.java)
                                    val current = outline ?: com.solrodor.kmzs.business.aippt.bean.PptOutline(projectId = bean.artifactId)
                                    current.pages.add(page)
                                    outline = current
                                }
                                "ppt_outline_done" -> {
                                    outline = gson.fromJson(bean.data, com.solrodor.kmzs.business.aippt.bean.PptOutline::class.java)
                                    full = true
                                }
                            }
                            publishOutline(replyMsg.taskId, outline, streaming = !full, full = full, failed = false)
                        }
                    }
                    is FailureResult3 -> failed = true
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            LogHelper.w("AiPptModel", "outline stream failed cctId=${replyMsg.taskId} err=$e")
            failed = true
        }
        val ok = full && !failed
        replyMsg.outline = outline?.copy(pages = outline!!.pages.toMutableList())
        replyMsg.status = if (ok) 3 else 6
        publishOutline(replyMsg.taskId, outline, streaming = false, full = ok, failed = !ok)
        runCatching { repository.finishMessage(replyMsg) }
    }

    /** The stream named the server's session: the local rows move to it. */
    private suspend fun bindStreamSession(sessionId: String) {
        val entity = apiService.chatEntity
        val old = entity.sessionId.orEmpty()
        if (sessionId.isBlank() || sessionId == old) return
        entity.sessionId = sessionId
        runCatching { repository.persister.replaceSessionId(old, sessionId) }
    }

    /** Shows [outline] in the reply row [replyId] (a new revision, so the list redraws it). */
    private fun publishOutline(replyId: Long, outline: com.solrodor.kmzs.business.aippt.bean.PptOutline?, streaming: Boolean, full: Boolean, failed: Boolean) {
        val current = uiState.currentItems().firstOrNull { it.content.taskId == replyId } as? AiReply ?: return
        uiState.replaceItem(
            replyId,
            current.copy(
                outline = outline?.copy(pages = outline.pages.toMutableList()),
                isOutlineStreaming = streaming,
                isOutlineFull = full,
                isOutlineFailed = failed,
                revision = current.revision + 1,
            )
        )
    }

    /** Marks whether a reply or task is being generated. */
    fun setGenerating(b: Boolean) {
        uiState.isGenerating.value = b
    }

    fun setItems(items: List<PptListItem>) {
        uiState.setItems(items)
    }

    override fun onCleared() {
        super.onCleared()
        val state = persister.uiState

        // Save a partially streamed outline
        val outlineCctId = state.selectedTaskId
        if (outlineCctId > 0L) {
            val message = state.currentItems().firstOrNull { it.content.taskId == outlineCctId }?.content
            if (message != null && (message.outlineText.isNotBlank() || message.reasoningText.isNotBlank())) {
                // viewModelScope is cancelled when the view model is cleared, so exit writes go
                // through the tracker's detached runner instead.
                PptTaskPoller.launchWithTag("persistOutlineContentOnExit cctId=${message.taskId}") {
                    persister.saveOutlineContent(message)
                }
            }
        }

        // Hand a still generating PPT task over to the background tracker
        val taskCctId = state.latestUpdatedTaskId
        if (taskCctId > 0L) {
            val taskItem = state.currentItems().firstOrNull { it.content.taskId == taskCctId } as? PptTaskItem
            if (taskItem != null) {
                val entity = taskItem.task
                if (entity.state == 0) {
                    val taskId = entity.taskId
                    if (taskId.isNotBlank()) {
                        // A task that is not yet followed is handed to the tracker; one that
                        // already is only loses its link to this screen, so it is never tracked
                        // twice.
                        if (!PptTaskPoller.contains(taskId)) {
                            PptTaskPoller.startTracking(taskId, false)
                        } else {
                            PptTaskPoller.resetToPoll(taskId)
                        }
                    } else {
                        // Without a remote task id there is nothing left to follow once the screen
                        // is gone, so the task is failed locally.
                        PptTaskPoller.failTask(entity, "LOCAL_EXIT_NO_TASK_ID")
                    }
                    val message = taskItem.content
                    val status = message.status
                    // Only these four statuses are moved to 4 and saved; any other status is left
                    // as it is and not written here.
                    if (status == 0 || status == 1 || status == 2 || status == 7) {
                        message.status = 4
                        PptTaskPoller.launchWithTag("persistChatContentExit cctId=${message.taskId}") {
                            persister.saveChatContent(message)
                        }
                    }
                }
            }
        }

        val generatorState = pptGenerator.state.value
        // The generator job is cancelled only after the running task has been handed to the
        // tracker and its state saved.
        generatorState.job?.cancel(null)
        generatorState.job = null
    }
}
