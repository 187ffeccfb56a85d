/*
 * Picks a last model ID for a new task, taking the stored one first, else one from that group's
 * messages.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawMessageOrder

/**
 * 异步加载上一次模型ID的协程
 * 
 * @param viewModel 视图模型
 * @param userId 用户ID
 * @param expectedNewTask 期望的新任务标识
 */
suspend fun loadLastModelCoroutine(viewModel: ClawChatViewModel, userId: String, expectedNewTask: String) {
    val stored = if (userId.isBlank()) null else ModelIdStore.safeRun { latestModelId(userId) }
    // Rechecked after the lookup; if the task or group changed meanwhile, both fields stay
    // untouched.
    if (!viewModel.isNewTask.value) return
    if (viewModel.currentGroupId.value != expectedNewTask) return
    val modelId = stored ?: ClawMessageOrder.lastUserModelId(viewModel.messages.filter { it.groupId == expectedNewTask })
    viewModel.lastModelId.value = modelId
    viewModel.hasLastModel.value = true
}
