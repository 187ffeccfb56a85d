/*
 * Resends a chat message: it builds request parameters from stored settings and the agent, passes
 * the message's status-2 files to the manager for upload, then either replaces the newest reply or
 * puts a new ask and reply at the head of the chat list. It then waits on the manager's jobs and
 * sends the chat request. Each step suspends in turn, so the list, the database and the events all
 * change before the request starts.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.SessionConfig
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper

class SessionSendMessage(
    private val message: ChatContent,
    private val manager: SessionManagerAgent,
    private val firstItem: ChatContent) {

    suspend fun send() {
        val params = mutableMapOf<String, Any>()
        params["prompt"] = message.content
        params["thinking"] = KvStore.get().getBoolean("key_agent_enable_think", true)
        // Stored as 1 or 0; the setting defaults to on when it is absent.
        params["thinking"] = if (KvStore.get().getBoolean("key_agent_enable_think", true)) 1 else 0
        params["search"] = if (KvStore.get().getBoolean("key_agent_enable_refer", true)) 1 else 0
        // With no agent detail the id is 0, both here and in the session config.
        params["agentId"] = manager.viewModel.agentDetail?.id ?: 0L
        params["messageId"] = message.messageId
        params["retryCreate"] = true
        val sessionConfig = SessionConfig()
        sessionConfig.agentId = "${manager.viewModel.agentDetail?.id ?: 0L}"
        params["sessionConfig"] = sessionConfig

        //上传文件
        LogHelper.d(TAG, "check upload files , msgId:${message.messageId}")
        val homeFiles = HomeFileBean.askFilesToHomeFiles(message.files)
        if (homeFiles.isNotEmpty()) {
            LogHelper.d(TAG, "find upload failed files")
            val failedFiles = mutableListOf<HomeFileBean>()
            homeFiles.forEach {
                // Only files with status 2 go to uploadFiles; the log calls these the failed
                // uploads.
                if (it.status == 2) {
                    failedFiles.add(it)
                }
            }
            if (failedFiles.isNotEmpty()) {
                LogHelper.d(TAG, "start upload failed files")
            }
            manager.uploadFiles(failedFiles)
        }

        //重发最新回复时，带上该消息的AskUuid
        LogHelper.d(TAG, "check is last reply")
        // The list is kept newest first; first() throws NoSuchElementException when it is empty.
        val newestChat = manager.chatContents.first()
        // Only when the resent message's item is the head is the reply replaced in place, carrying
        // the message's askUuid.
        if (newestChat == firstItem) {
            params["uuid"] = message.askUuid
            LogHelper.d(TAG, "is last reply -> remove last reply")
            // The old head leaves both the list and the database before its replacement is
            // created.
            manager.chatContents.removeAt(0)
            DatabaseProvider.get().delete(firstItem)
            LogHelper.d(TAG, "create reply chat")
            val replyContent = CoroutineScopes.runInScope(CreateReplyChatCoroutine(params, message, manager, null)) as ChatContent
            manager.chatContents.add(0, replyContent)
            LogHelper.d(TAG, "notify adapter")
            manager.events.emit(ActionCodeMsg(1008, null))
        } else {
            LogHelper.d(TAG, "not last reply -> create new ask chat")
            val askContent = CoroutineScopes.runInScope(CreateAskChatCoroutine(manager, params, null)) as ChatContent
            LogHelper.d(TAG, "insert upload files to DB")
            CoroutineScopes.runInScope(SaveFilesLambda(homeFiles, askContent, null))
            LogHelper.d(TAG, "create reply chat")
            val replyContent = CoroutineScopes.runInScope(CreateReplyChatCoroutine(params, askContent, manager, null)) as ChatContent
            manager.chatContents.add(0, askContent)
            // Added after the ask, so the reply sits at index 0 and the ask at index 1.
            manager.chatContents.add(0, replyContent)
            manager.events.emit(ActionCodeMsg(1001, null))
            val askEvent = AgentChatWithAsk()
            askEvent.chatAgentEntity = manager.session
            val askItem = ChatContent()
            askItem.id = askContent.id
            askItem.content = askContent.content
            askItem.time = askContent.time
            askEvent.asks = mutableListOf(askItem)
            EventBusHolder.get().post(EventMsg(38, askEvent))
        }

        LogHelper.d(TAG, "wait upload files")
        // Waits on the manager's jobs before the request, which the log marks as waiting for
        // uploads.
        CommonUtils3.runAllSuspend(manager.jobs)
        LogHelper.d(TAG, "start sse request chat")
        CoroutineScopes.runInScope(SendChatRequestLambda(manager, params, homeFiles, null))
    }

    companion object {
        private const val TAG = "SessionManagerAgent"
    }
}
