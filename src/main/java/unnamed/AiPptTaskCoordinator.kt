/*
 * Keeps a coroutine scope and a task store, and sends task rows to background persistence.
 * failTask runs in a set order: it mutates the row, persists the last-updated row and then emits
 * TaskFailed. The event is built from the row as it stands after the mutation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * AI PPT 任务协调：在 [scope] 中处理 [store] 里的任务行。
 */
class AiPptTaskCoordinator(
    internal val scope: CoroutineScope,
    internal val store: PptTaskManager,
) {

    /** 把最近更新的任务行交给后台持久化。 */
    fun syncPendingTask() {
        val localId = store.lastUpdateId
        // An id of zero or below means there is no pending row, so nothing is launched.
        if (localId <= 0) return
        // The row must be a PptTaskItem whose provided taskId matches; any other type or no match
        // returns quietly.
        val curTask = store.currentItems().firstOrNull { it.provide().taskId == localId } as? PptTaskItem ?: return
        CoroutineLauncher.launch(scope, null, null, { PersistTaskTerminalLambda(curTask.task, localId).invoke() }, 3)
    }


    companion object {
        fun failTask(coordinator: AiPptTaskCoordinator, localId: Long, message: String) {
            val st = coordinator.store
            st.mutateItem(localId) { TemplateMatchLambda(4, message).invoke(it) }
            // This persists the row named by store.lastUpdateId, which is not necessarily localId.
            coordinator.syncPendingTask()
            (st.currentItems().firstOrNull { it.provide().taskId == localId } as? PptTaskItem)
                ?.let {
                    // The page counts and point cost are copied from the row and the error text
                    // from message.
                    st.emitEvent(
                        TaskFailed(
                            com.solrodor.kmzs.business.aippt.bean.PptTaskDetail(
                                taskId = it.task.taskId,
                                state = 2,
                                errMessage = message,
                                totalPages = it.task.totalPages,
                                generatedPages = it.task.generatedPages,
                                pointCost = it.task.pointCost,
                            )
                        )
                    )
                }
        }

        val gson = com.google.gson.Gson()
    }
}
