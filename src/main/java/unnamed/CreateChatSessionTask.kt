/*
 * Runs one chat turn as a coroutine block whose ScopeFactory.each steps run in sequence. The
 * session row is created only when its id is still 0, before the ask message is inserted. The
 * reply is built from the ask message, and the upload files are saved against that same ask. Both
 * messages then go to the front of the shared chatContents list, the UI and event bus are
 * notified, and the request starts only after every job in sessionManager.jobs has run.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

/**
 * 创建对话会话的 suspend lambda
 * 完整流程：创建会话 -> 插入提问消息 -> 插入回复消息 -> 保存文件 -> 等待上传 -> 发送请求
 */
class CreateChatSessionTask(
    private val sessionManager: AgentStateHolder,
    private val params: MutableMap<String, Any>,
    private val uploadFiles: List<HomeFileBean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 步骤1: 创建会话（如果不存在）
        if (sessionManager.session.id == 0L) {
            LogHelper.d("SessionManagerAgent", "create session and insert DB")
            ScopeFactory.each(SaveAgentDetailLambda(sessionManager))
        }

        // 步骤2: 插入提问消息
        LogHelper.d("SessionManagerAgent", "create ask chat")
        val askChat = ScopeFactory.each(InsertPromptJob(sessionManager, params)) as ChatEntity2

        // 步骤3: 插入回复消息
        LogHelper.d("SessionManagerAgent", "create reply chat")
        val replyChat = ScopeFactory.each(ReplyChatJob(params, askChat, sessionManager)) as ChatEntity2

        // 步骤4: 保存上传文件
        LogHelper.d("SessionManagerAgent", "insert upload files to DB")
        ScopeFactory.each(SaveFilesLambda(uploadFiles, askChat))

        // 插入到内存列表
        sessionManager.chatContents.add(0, askChat)
        // Inserting the reply at index 0 after the ask leaves the reply first and the ask second,
        // keeping the newest entries at the front.
        sessionManager.chatContents.add(0, replyChat)

        // 通知UI刷新
        LogHelper.d("SessionManagerAgent", "chat created notify adapter")
        // Code 1001 with no payload signals the UI to refresh; it is emitted after both inserts so
        // listeners see both messages.
        sessionManager.events.emit(ActionCodeMsg(1001, null))

        // 构建提示消息数据
        val promptData = ChatContent().apply {
            id = askChat.id
            content = askChat.content
            time = askChat.time
        }

        // 发布提示消息事件
        EventBusHolder.get().post(EventMsg(
            38,
            AgentChatWithAsk().apply {
                this.chatAgentEntity = sessionManager.session
                this.asks = mutableListOf(promptData)
            }
        ))

        // 步骤5: 等待所有文件上传完成
        LogHelper.d("SessionManagerAgent", "wait upload files")
        CommonUtils3.runAllSuspend(sessionManager.jobs)

        // 步骤6: 发送对话请求
        LogHelper.d("SessionManagerAgent", "start sse request chat")
        params.put("retryCreate", false)
        ScopeFactory.each(SendChatRequestLambda(sessionManager, params, uploadFiles))
    }
}
