package unnamed

import com.solrodor.kmzs.bean.NodeViewEntity
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class SessionManagerAgent(val viewModel: AgentViewModel) {
    var session = ChatAgentEntity()
    val jobs = arrayListOf<Job>()
    var currentJob:Job? = null
    /**
     * The page collects [eventFlow] (ActionCodeMsg codes 1001-1009, see ChatEventHandler); events
     * emitted while nothing collects are not delivered later.
     */
    val eventFlow = EventChannel()
    val events get() = eventFlow.flow

    /**
     * A failed stream ends the message still being answered: it is marked finished (3) and the
     * page is told, as a normal finish does.
     */
    val streamHandler = CoroutineExceptionHandler { _, e ->
        LogHelper.e("SessionManagerAgent", "stream failed: $e")
        chatContents.lastOrNull { it.gravity == ChatGravity.LEFT.type && it.state < 3 }?.let {
            it.state = 3
            eventFlow.post(ActionCodeMsg(1005, it))
        }
    }
    /**
     * The splitter is only created at the first render.
     */
    private val lazyAgent = lazy { MarkdownNodeSplitter() }
    val chatContents: ArrayList<ChatContent> = arrayListOf()

    /** The send's exception handler, under the name the agent page uses. */
    val exceptionHandler: CoroutineExceptionHandler get() = streamHandler

    /** The running send, under the name the agent page uses. */
    var submitJob: Job?
        get() = currentJob
        set(value) { currentJob = value }

    /** The send ended (normally, by an error or by a cancel): no send is running any more. */
    fun onSubmitCompleted(cause: Throwable?) {
        currentJob = null
    }

    /** Newly picked files are handed on to be uploaded. */
    fun ensureList(list: List<HomeFileBean>) = uploadFiles(list)
    /**
     * 重置会话。
     * 取消正在进行的任务并清空消息列表，生成一个新的会话实体。
     */
    fun resetSession() {
        currentJob?.cancel()
        chatContents.clear()
        session = ChatAgentEntity().apply {
            // Without agent details the new entity keeps its defaults, including time.
            val agent = viewModel.agentDetail ?: return@apply
            time = System.currentTimeMillis()
            agentId = agent.id
            name = agent.name
            desc = agent.desc
            icon = agent.icon
        }
    }

    /**
     * 根据 id 加载历史会话，并加载其消息内容。
     */
    suspend  fun loadSession(id:Long) {
        DatabaseProvider.agentSessionDao().findById(id)?.let { found ->
            session.apply {
                this.id = found.id
                sessionId = found.sessionId
                agentId = found.agentId
                name = found.name
                desc = found.desc
                icon = found.icon
                time = found.time
            }
        }

        // Messages are reloaded even when no session is found; the current session id is then
        // used.
        loadChatContents()
    }
    /**
     * 加载历史会话。
     * 优先使用传入的实体；为空则查询当前智能体最新的一条会话，最后加载消息内容。
     */
    suspend fun ensureSession(agent: ChatAgentEntity?) {
        if (agent!=null){
            this.session.apply {
                this.id = agent.id
                sessionId = agent.sessionId
                agentId = agent.agentId
                name = agent.name
                desc = agent.desc
                icon = agent.icon
                time = agent.time
            }
        }else{
            viewModel.agentDetail?.let {
                DatabaseProvider.agentSessionDao().findLatestByAgentId(it.id)?.let { found ->
                    session.apply {
                        this.id = found.id
                        sessionId = found.sessionId
                        agentId = found.agentId
                        name = found.name
                        desc = found.desc
                        icon = found.icon
                        time = found.time
                    }
                }
            }
        }
        loadChatContents()
    }



    /**
     * 查找 ChatContent 消息。
     * 根据客户端生成的唯一 UUID 查找对应的 [ChatContent] 对象。
     *
     * @param messageId 客户端生成的消息唯一标识。
     * @return 找到的 [ChatContent] 实例，未找到则返回 null。
     */
    fun findMessage(messageId: String): ChatContent? {
        return chatContents.find { it.messageId == messageId }
    }
    /**
     * 加载当前会话的消息内容。
     * 从数据库中查询与当前会话相关的所有[ChatContent]记录，并将它们更新到界面上。
     * 为每个消息项设置智能体详情，并隐藏左侧消息的头像。数据库操作完成后在主线程中更新UI。
     */
    private suspend fun loadChatContents() {
        LogHelper.d("SessionManagerAgent", "current session:$session")
        val sessionId = session.id
        val items = DatabaseProvider.askFileDao().loadChatContents(sessionId)
        // A null result leaves the existing list untouched, but the UI is still refreshed.
        items?.apply {
            forEach {
                it.setDetail(viewModel.agentDetail)
                if (it.gravity == ChatGravity.LEFT.type) {
                    it.showAvatar = false
                }
            }
            chatContents.clear()
            chatContents.addAll(this)
        }
        withContext(AppDispatchers.main) {
            // The whole list is shown again from the top.
            events.emit(ActionCodeMsg(1009, 0))
        }

        LogHelper.d("SessionManagerAgent", "chatContents size:${chatContents.size}")
    }

    /**
     * 完成并关闭指定的消息节点，更新其状态和内容，并触发界面更新。
     *
     * @param k 需要关闭的 ChatContent 消息对象
     * @param defaultMessage 默认回复内容，消息尚未开始，或回复时既无回复也无思考内容时使用
     * @param state 新的状态码，表示消息的当前状态
     */
    suspend fun finishNode(k: ChatContent?, defaultMessage: String, state: Int) {
        k ?: return
        // States as set here: 0 not started, 1 thinking, 2 replying, 3 finished, 6 error. Each
        // check reads the old state, so the new state is assigned only afterwards.
        if (k.state == 0) {
            k.appendReply(defaultMessage)
        }
        val think = k.thinkBuffer
        if (k.state == 1) {
            k.think = think.toString()
            // Integer division truncates: a startTime of 10000 ms with a current time of 12500 ms
            // gives 2 seconds.
            k.thinkSeconds = ((System.currentTimeMillis() - k.startTime) / 1000).toInt()
        }
        if (k.state == 2) {
            if (think.isNotEmpty()) {
                k.think = think.toString()
                k.thinkSeconds = ((System.currentTimeMillis() - k.startTime) / 1000).toInt()
            }
            val reply = k.replyBuffer
            if (reply.isNotEmpty()) {
                k.appendReply(reply.toString())
            }else if (k.think.isBlank()){
                k.appendReply(defaultMessage)
            }
        }
        k.state = state
        renderNodes(k.buildNodeText(), k.nodeViews)
        withContext(AppDispatchers.main) {
            events.emit(ActionCodeMsg(1008, k))
        }

    }

    /**
     * 用指定内容替换消息的回复，清空思考内容并更新状态，随后触发界面更新。
     *
     * @param k 需要更新的 ChatContent 消息对象
     * @param defaultMessage 写入的回复内容
     * @param state 新的状态码，表示消息的当前状态
     */
    private suspend fun setNodeState(k: ChatContent?, defaultMessage: String, state: Int) {
        k ?: return
        k.appendReply(defaultMessage)
        k.think = ""
        k.thinkSeconds = 0
        k.state = state
        renderNodes(k.buildNodeText(), k.nodeViews)
        withContext(AppDispatchers.main) {
            events.emit(ActionCodeMsg(1008, k))
        }

    }

    /**
     * 处理模型错误信息，更新相关消息节点的状态，并通知界面显示错误提示。
     *
     * @param code 错误代码，用于标识具体的错误类型
     * @param message 错误描述信息，将展示给用户的内容
     * @param jsonMap 包含消息上下文的 JSON 数据，通过其中的 uuid 字段查找消息
     */
    suspend fun handleModelError(code: String, message: String, jsonMap: Map<String, Any?>) {
        val msg = findMessage(getUuid(jsonMap))
        msg?.let {
            // For code 9111 the reply is replaced and the thinking text is cleared. Other codes
            // keep the partial thinking and reply through finishNode.
            if (code == "9111") {
                setNodeState(it, message, 6)
            } else {
                finishNode(it, message, 6)
            }
        }
        // Event 1006 is emitted even when no message matches the uuid, with a null payload.
        // finishMessage then moves a found message from state 6 to state 3 and emits 1005.
        events.emit(ActionCodeMsg(1006, msg))
        finishMessage(jsonMap)
    }


    /**
     * 更新单条消息内容，将流式响应中的思考过程、引用信息和回复内容进行拼接和处理，
     * 并通过数据库持久化引用数据。最终根据当前状态决定消息的状态标记。
     *
     * @param jsonMap JSON格式的消息映射对象，用于查找目标消息
     * @param k 流式聊天数据实体，包含思考内容、引用内容等
     * @return 返回更新后的消息对象，若未找到对应消息则返回null
     */
    private suspend fun updateMessage(
        jsonMap: Map<String, Any?>, k: ChatStreamBean
    ): ChatContent? {
        val msg = findMessage(getUuid(jsonMap)) ?: return null

        // Append reasoning script
        if (k.isReasoning) {
            val sb = msg.thinkBuffer
            sb.append(k.text)
            msg.think = sb.toString()
        }


        k.references?.takeIf { it.isNotEmpty() }?.let {
            // agentChatId (act_id) must be set before the insert so that the stored references point
            // at this message's id.
            it.forEach {ref->
                ref.agentChatId = msg.id
            }
            // The returned ids are assigned back by index, which relies on them matching the order
            // and count of the inserted references.
            val ids = DatabaseProvider.askFileDao().insertReferences(it)
            it.forEachIndexed { index, workerEntity ->
                workerEntity.id = ids[index]
            }
            msg.references = k.references
        }

        // Append reply script
        if (!k.isReasoning && !k.isReference) {
            val sb = msg.replyBuffer
            sb.append(k.text)
            msg.appendReply(sb.toString())
        }

        // Every reasoning chunk refreshes the elapsed thinking time, so it keeps growing while
        // thinking streams.
        if (k.isReasoning) {
            msg.thinkSeconds = ((System.currentTimeMillis() - msg.startTime) / 1000).toInt()
            msg.state = 1
        } else {
            msg.state = 2
        }
        withContext(AppDispatchers.main) {
            // The reply so far is split into the node views its row shows.
            renderNodes(msg.buildNodeText(), msg.nodeViews)
            events.emit(ActionCodeMsg(1008, msg))
        }
        return msg
    }

    /**
     * 发送文件事件，发送前确认当前协程仍处于活动状态。
     */
    suspend fun emitFileEvent(homeFileBean: HomeFileBean) {
        // This throws CancellationException if the caller was cancelled, so no file event follows
        // a cancel.
        coroutineContext.ensureActive()
        events.emit(ActionCodeMsg(1002, homeFileBean))
    }

    /**
     * 根据流式事件类型分发处理。
     */
    suspend fun handleStreamEvent(
        jsonMap: Map<String, Any?>,
        l: ChatStreamBean
    ) {
        val msgType = l.event
        when (msgType) {
            "text" -> {
                handleChunk(jsonMap, l, isReasoning = false, isReference = false)
            }

            "session" -> {
                // The server session id is stored (the session row, saved before the send, is
                // updated) before the reply is paired with its request.
                session.sessionId= l.sessionId
                DatabaseProvider.agentSessionDao().update(session)
                val message = findMessage(getUuid(jsonMap)) ?: return
                // parentId links the reply to its request message, which receives the server
                // message id, or an empty string when none is sent.
                val requestMessage = chatContents.find { it.id == message.parentId }
                if(requestMessage != null) {
                    requestMessage.serverMessageId = (l.messageId ?: "")
                    DatabaseProvider.askFileDao().insertMessage(requestMessage)
                }
            }

            "thinking" -> {
                handleChunk(jsonMap, l, isReasoning = true, isReference = false)
            }

            "model_complete" -> {
                handleChunk(jsonMap, l, isReasoning = false, isReference = false)
            }

            "artifact" -> {

            }

            "reference" -> {
                handleChunk(jsonMap, l, isReasoning = false, isReference = true)
            }

            "done" -> {
                // The flags are cleared so a reused bean is not taken as reasoning or a reference.
                l.isReasoning = false
                l.isReference = false
                finishMessage(jsonMap)
            }

            /**
             * 程序异常
             */
            "model_error" -> {
                val code = l.code.toString()
                val error = SlidesExportManager.getErrorMessageFromCode(
                    code, BizType.DEFAULT
                )
                handleModelError(code, error, jsonMap)
            }
        }
    }

    /**
     * 处理流式数据块，根据事件类型更新消息内容（推理或引用），并发送消息更新事件。
     *
     * @param jsonMap JSON格式的消息映射对象，用于查找目标消息
     * @param k 流式聊天数据实体，包含流数据内容
     * @param isReasoning 是否为推理类型的数据块
     * @param isReference 是否为引用类型的数据块
     */
    private suspend fun handleChunk(
        jsonMap: Map<String, Any?>,
        k: ChatStreamBean,
        isReasoning: Boolean,
        isReference: Boolean
    ) {
        k.isReasoning = isReasoning
        k.isReference = isReference
        val info = updateMessage(jsonMap, k)
        events.emit(ActionCodeMsg(1004, info))

    }

    /**
     * 完成消息处理，根据生成的回复内容更新消息状态和界面。
     * 如果生成的内容为空，则将消息状态设置为重试并显示重试信息。
     * 最后发送结束事件通知。
     *
     * @param jsonMap JSON格式的消息映射对象，用于查找目标消息
     */
    suspend fun finishMessage(jsonMap: Map<String, Any?>) {
        val k = findMessage(getUuid(jsonMap)) ?: return
        val message = k.replyBuffer.toString()
        // A blank reply shows the retry text through finishNode, which also stores any buffered
        // thinking.
        if (message.isBlank()) {
            val retryInfo = getString3(R.string.string_retry_info)
            finishNode(k, retryInfo, 3)
        } else {
            k.state = 3
            withContext(AppDispatchers.main) {
                events.emit(ActionCodeMsg(1008, k))
            }

        }
        // The finished answer is stored, so the conversation shows it when opened again.
        DatabaseProvider.askFileDao().update(k)
        events.emit(ActionCodeMsg(1005, k))
    }

    /**
     * 将 Markdown 内容渲染到消息节点视图中。
     * 内容为空或空白时不做处理。
     *
     * @param content 需要解析的 Markdown 文本内容
     * @param nodeViews 消息的节点视图列表
     */
    suspend fun renderNodes(content: String?, nodeViews: ArrayList<NodeViewEntity>) {
        // Blank content leaves nodeViews unchanged.
        if (content.isNullOrBlank()) {
            return  // Early return to avoid unnecessary work
        }
        lazyAgent.value.splitMarkdown(content, nodeViews, update = false)
    }


    fun uploadFiles(fileLists: List<HomeFileBean>){
        if (fileLists.isEmpty()){
            return
        }
        // Upload jobs are collected in jobs, not in currentJob, so resetSession does not cancel
        // them.
        jobs.add(viewModel.viewModelScope.launch {
            // Each file is uploaded in turn; the page is told of every file whose state changed.
            for (bean in fileLists) {
                uploadHomeFile(bean) { }
                emitFileEvent(bean)
            }
        })
    }

    companion object {

        private fun getUuid(jsonMap: Map<String, Any?>): String {
            return (jsonMap["uuid"] as? String).orEmpty()
        }
    }

}
