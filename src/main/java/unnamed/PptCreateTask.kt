/*
 * Starts a new PPT generation round. It derives a session title from the prompt, then stores the
 * user round and an assistant placeholder. It records a local PptTaskEntity and appends both
 * messages to the UI list. Finally it builds the remote create request and hands it to
 * runCreateTask. The placeholder's taskId ties together the UI message, the database row and the
 * remote task, and the local insert supplies the row id before the request is sent.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

class PptCreateTask(
    private val taskRepository: AiPptViewModel,
    private val createParams: PptCreateParams,
    private val userContent: PptDraftState,
    private val item: PptDraftState,
    private val title: String,
    private val topic: String,
    private val tem: String,
    private val templateColor: Long,
    private val templateTheme: String
) {
    suspend fun run() {
        val sessionTitle = taskRepository.updateSessionTitle(createParams.prompt)

        userContent.setTitle(sessionTitle)
        taskRepository.repository.insertUserRound(userContent)
        item.setTitle(sessionTitle)
        // lastUpdate receives the user round's taskId and is set before the placeholder is
        // inserted.
        item.lastUpdate = userContent.taskId
        // 插入等待回复占位
        taskRepository.repository.insertAssistantPlaceholder(item)

        val id = item.taskId

        taskRepository.uiState.lastTaskId = id

        val sqliteTask = PptTaskEntity(
            taskId = id,
            title = title,
            createTime = System.currentTimeMillis(),
            docType = 0,
            fileSize = 0,
            outline = topic,
            templateId = tem,
            templateColor = templateColor
        )
        sqliteTask.id = UserDbManager.getCurrentPptTaskDao().insert(sqliteTask)

        taskRepository.updateMessages(
            taskRepository.uiState.messageList.value + UserContent(userContent) + PptTaskItem(item, sqliteTask)
        )
        // 2. 调用远程创建

        val gameTasks = taskRepository.chatHolder.createPptRequest(templateTheme, topic, tem, createParams)
        taskRepository.bussHandler.runCreateTask(gameTasks, 0L, item.taskId, sqliteTask)
    }
}
