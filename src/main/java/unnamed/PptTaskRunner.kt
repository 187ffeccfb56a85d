package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs the AI PPT chat's render tasks: stores the task row, sends the create request, takes the
 * server's task id from the stream and then follows the task ([ChatRunner]) until it ends.
 */
class PptTaskRunner(val scope: CoroutineScope, val uiState: ChatState) {

    /** The running generation; [job] is null when none runs. */
    class State {
        var job: Job? = null
    }

    val state = MutableStateFlow(State())

    /** Creates a new task row under [replyMsg] and starts it. */
    suspend fun createTask(
        params: PptCreateParams,
        replyMsg: PptDraftState,
        outlineId: String,
        templateId: String,
        pointCost: Long,
        style: String?,
    ) {
        if (!style.isNullOrBlank()) params.inputParams.style = style
        val task = PptTaskEntity(
            chatContentId = replyMsg.taskId,
            outlineId = outlineId,
            templateId = templateId,
            state = 0,
            pointCost = pointCost,
        )
        task.id = runCatching { PptTaskDao.get().insertTask(task) }.getOrDefault(0L)
        replyMsg.taskEntity = task
        val item = PptTaskItem(replyMsg, task)
        uiState.latestUpdatedTaskId = replyMsg.taskId
        uiState.setItems(uiState.currentItems() + item)
        run(item, outlineId, templateId, params)
    }

    /** Starts the task of [item] again in its own row (same cctId and outline). */
    suspend fun createInPlace(item: PptTaskItem, outlineId: String, templateId: String, params: PptCreateParams, cctId: Long) {
        val task = item.task.copy(taskId = "", state = 0, progress = 0, errCode = "", generatedPages = 0)
        runCatching { PptTaskDao.get().updateTask(task) }
        val fresh = item.copy(task = task, streamText = "", hasArtifact = false)
        uiState.replaceItem(cctId, fresh)
        run(fresh, outlineId, templateId, params)
    }

    /** Asks the server to render the failed pages of [taskId] again and follows the task. */
    fun retryFailed(item: PptTaskItem, taskId: String) {
        state.value.job = scope.launch {
            when (AiPptRemoteRepository.retryFailedPages(taskId)) {
                RetryStatus.STARTED, RetryStatus.STILL_GENERATING -> {
                    val task = item.task.copy(state = 0, errCode = "")
                    runCatching { PptTaskDao.get().updateTask(task) }
                    uiState.latestUpdatedTaskId = item.content.taskId
                    uiState.replaceItem(item.content.taskId, item.copy(task = task))
                    ChatRunner(scope, uiState).append(taskId)
                }
                else -> LogHelper.w(TAG, "retryFailed rejected taskId=$taskId")
            }
        }
    }

    private suspend fun run(item: PptTaskItem, outlineId: String, templateId: String, params: PptCreateParams) {
        val cctId = item.content.taskId
        var taskId = ""
        try {
            AiPptRemoteRepository.createPptTask(null, outlineId, templateId, params).collect { event ->
                when (event) {
                    is SseMessage -> {
                        val id = event.data.artifactId
                        if (taskId.isBlank() && !id.isNullOrBlank()) {
                            taskId = id
                            item.task.taskId = id
                            if (item.task.id > 0L) runCatching { PptTaskDao.get().updateTaskId(item.task.id, id) }
                            uiState.replaceItem(cctId, item.copy(task = item.task.copy(taskId = id)))
                        }
                    }
                    is FailureResult3 -> LogHelper.w(TAG, "createPptTask stream failed cctId=$cctId code=${event.errCode}")
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            LogHelper.w(TAG, "createPptTask failed cctId=$cctId err=$e")
        }
        if (taskId.isBlank()) {
            // A stream that ended or failed before naming its task leaves nothing to follow.
            fail(item, cctId, "LOCAL_NO_TASK_ID")
            uiState.loading.value = false
            return
        }
        ChatRunner(scope, uiState).append(taskId)
        uiState.loading.value = false
    }

    private suspend fun fail(item: PptTaskItem, cctId: Long, errCode: String) {
        val task = (uiState.currentItems().firstOrNull { it.content.taskId == cctId } as? PptTaskItem)?.task ?: item.task
        val failedTask = task.copy(state = 2, errCode = errCode)
        runCatching { PptTaskDao.get().updateTask(failedTask) }
        uiState.replaceItem(cctId, item.copy(task = failedTask))
    }

    private companion object {
        const val TAG = "PptTaskRunner"
    }
}
