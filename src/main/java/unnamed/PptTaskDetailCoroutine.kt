package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the detail of a PPT task and handles it when one is returned.
 */
class PptTaskDetailCoroutine(entry: TaskRecord) {
    private val entry = entry
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null detail is skipped silently. handleTaskDetail runs only when a detail is returned.
        val taskDetail = PptTaskPoller.fetchTaskDetail(entry)
        taskDetail?.let { detail ->
            PptTaskPoller.handleTaskDetail(detail)
        }
    }
}
