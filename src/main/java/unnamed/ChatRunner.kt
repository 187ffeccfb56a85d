package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Follows the current render task of the AI PPT chat: [append] polls the server for the task's
 * status and writes it into the matching task row of [uiState] until the task ends.
 */
class ChatRunner(val scope: CoroutineScope, val uiState: ChatState) {
    @Volatile
    var isRunning = false
    val status = MutableStateFlow(RunnerState.IDLE)
    var currentTaskId = ""
    /** The create request waiting to be sent once the runner is free; null when none. */
    var pendingRequest: Any? = null

    /** Polls [taskId] every 3 s until it is no longer generating (state 0) or the request fails. */
    suspend fun append(taskId: String) {
        if (isRunning) return
        isRunning = true
        status.moveTo(RunnerState.RUNNING)
        try {
            while (true) {
                val resp = AiPptRemoteRepository.fetchTaskStatus(taskId)
                if (resp == null) {
                    status.moveTo(RunnerState.FAILED)
                    return
                }
                // Same codes as the task rows use: 0 generating, 1 done, 2 failed, 4 cancelled,
                // 5 failed after some pages.
                val state = when (resp.status.uppercase()) {
                    "CANCELLED" -> 4
                    "SUCCESS", "COMPLETED" -> 1
                    "FAILED", "PARTIAL_FAILED" -> if (resp.generatedPages > 0) 5 else 2
                    else -> 0
                }
                val item = uiState.items.value.filterIsInstance<PptTaskItem>().firstOrNull { it.task.taskId == taskId }
                if (item != null) {
                    val task = item.task.copy(
                        state = state,
                        generatedPages = resp.generatedPages,
                        totalPages = resp.totalPages,
                        progress = if (resp.totalPages > 0) resp.generatedPages * 100 / resp.totalPages else item.task.progress,
                        pointCost = resp.pointCost,
                        fileSize = resp.fileSize,
                        genTime = resp.genTime,
                        errCode = resp.errorCode,
                        refunded = if (resp.refunded) 1 else 0,
                    )
                    if (resp.title.isNotBlank()) task.title = resp.title
                    if (resp.coverImageUrl.isNotBlank()) task.coverUrl = resp.coverImageUrl
                    uiState.latestUpdatedTaskId = item.content.taskId
                    uiState.replaceItem(item.content.taskId, item.copy(task = task))
                }
                if (state != 0) {
                    status.moveTo(if (state == 1) RunnerState.DONE else RunnerState.FAILED)
                    return
                }
                delay(3000L)
            }
        } finally {
            isRunning = false
        }
    }
}
