/*
 * Holds shared state for a task queue: an input status flow starting at IDLE, the current task id,
 * an init flag and a selection callback, all tied to a scope and a task store. The companion
 * method chooses a pending task from a list and starts polling for it.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class TaskQueueManager(
    val scope: CoroutineScope,
    val store: PptTaskManager,
) {
    val lazyValue = lazy(LazyValueFactory)

    val state = MutableStateFlow(InputStatus.IDLE)
    var currentTaskId: String = ""
    /**
     * Volatile so that a write on one thread is seen by readers on other threads.
     */
    @Volatile var initialized = false
    var onSelect: ((Task) -> Unit)? = null

    companion object {
        /** Selects the newest pending task with a task id and starts tracking it. */
        @JvmStatic
        fun selectLastPendingTask(
            manager: TaskQueueManager,
            list: List<Any>,
            function: (Task) -> Unit,
        ) {
            // Takes the last Task in list order whose state is 0 and whose task id is not blank.
            // Other element types are ignored, and nothing happens when no task matches.
            val selected = list
                .filterIsInstance<Task>()
                .lastOrNull { it.task.state == 0 && it.task.taskId.isNotBlank() }
            if (selected != null) {
                val taskId = selected.task.taskId
                val contentId = selected.content.id
                val store = manager.store
                store.lastUpdateId = contentId
                function(selected)
                store.loading.set(true)
                // The isTracked check keeps a repeated selection from starting a second poll for
                // the same task id.
                if (!PptTaskPoller.isTracked(taskId)) {
                    PptTaskPoller.startTracking(taskId, isResume = false)
                }
                // Ensures the logger is initialized.
                LogHelper
            }
        }
    }
}
