/*
 * Stops the given reply and task items. Each item whose message stage is 0, 1, 2 or 7 moves to
 * stage 4 and is saved. The reply is then re-published with its revision raised by one.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.talmevan.kitcommon.log.LogHelper

/** 把当前流式元素标记为"已停止"并补发 [TaskStopped] 事件。 */
suspend fun interruptStreaming(
    replyItem: AiReply?,
    vm: AiPptViewModel,
    replyRevisionBase: Long,
    taskItem: PptTaskItem?,
    taskRevisionBase: Long,
) {
    replyItem?.let {
        if (it.message.stage == 0 || it.message.stage == 1 || it.message.stage == 2 || it.message.stage == 7) {
            it.message.stage = 4
            // runCatching ignores save failures, so the item is still replaced in the UI.
            runCatching { vm.repository.insertAssistantPlaceholder(it.message) }
        }
        val nextReply = it.copy(revision = it.revision + 1)

        (vm.replaceItem(replyRevisionBase, nextReply))
    }
    taskItem?.let { curTask ->
        if (curTask.message.stage == 0 || curTask.message.stage == 1 || curTask.message.stage == 2 || curTask.message.stage == 7) {
            curTask.message.stage = 4
            runCatching { vm.repository.insertAssistantPlaceholder(curTask.message) }
        }
        // Only a task in state 0 gets the stopped copy, the save and the TaskStopped event; other
        // states stop after the message update.
        if (curTask.task.state != 0) return@let
        // The state is set on a copy, so the entity held by curTask keeps its state.
        val stoppedTask: PptTaskEntity = (curTask.task.copy())
        stoppedTask.state = 4
        val nextTask =
            curTask.copy(task = stoppedTask)
        (vm.replaceItem(taskRevisionBase, nextTask))
        // A failed save is only logged, and the event is still emitted.
        runCatching { UserDbManager.currentFileDao.save(stoppedTask) }
            .onFailure { e -> LogHelper.w("AiPptModel", "interruptStreaming persist task STOPPED failed: $e") }
        vm.uiState.events.emit(TaskStopped(null))
    }
}
