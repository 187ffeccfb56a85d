/*
 * Fetches one automation task from the API and folds the reply into the list view model, then
 * re-emits the list. A reply is dropped if its captured version or generation no longer matches
 * the view model, or if the list is not READY, so an old poll cannot overwrite newer state. Code
 * 9624 and completed results both mark the conversation live and remove the task. Otherwise the
 * task's entry is replaced in place and its conversation's liveness is updated.
 */
package unnamed

import java.util.concurrent.CancellationException

class ClawAutomationPoller(
    private val viewModel: AutomationListViewModel,
    private val taskId: Long, private val versionAtStart: Int,
    private val generation: Int,
    private val conversationId: String?,
    private val expectedIndex: Int
) {
    suspend fun poll() {
        val res = runCatching {
            NetworkInterceptorConfig.apiService().getClawAutomation(taskId)
        }.onFailure {
            // Cancellation is rethrown so the coroutine stops; any other failure becomes a null
            // reply, which later returns at the isSus check without touching the list.
            if (it is CancellationException) {
                throw it
            }
        }.getOrNull()
        // Drop the response if a newer poll or list reload has started since
        if (viewModel.pollVersions[taskId] != versionAtStart || generation != viewModel.generation) return
        if (viewModel.uiState.value.status != AutomationListStatus.READY) return
        // Taken before any change, so the merges and the 9624 path see the entry as it was before
        // this reply.
        val before = viewModel.automations.firstOrNull { it.id == taskId }
        if (res?.message?.code == 9624) {
            viewModel.markConversationLive(before)
            viewModel.automations.removeAll(ClawIdMatcher(taskId,3))
            viewModel.emitAutomationList(false)
            return
        }
        val merged = res?.result
        if (res == null || !res.isSus() || merged == null) return
        if (merged.completed == true) {
            val completedConversationId = viewModel.mergeAutomation(merged, before)
            viewModel.markConversationLive(completedConversationId)
            viewModel.automations.removeAll(ClawIdMatcher(taskId,4))
            viewModel.emitAutomationList(false)
            return
        }
        val index = viewModel.automations.indexOfFirst { it.id == taskId }
        if (index < 0) return
        // The merged entry passes through applyUnboundChannel with the current bound channels
        // before it replaces the one at the index found above.
        val updated = applyUnboundChannel(viewModel.mergeAutomation(merged,before), viewModel.boundChannels)
        viewModel.automations[index] = updated
        // True only when this poll's conversation matches the updated one and its ref count (0 if
        // absent) differs from expectedIndex, e.g. count 2 with expectedIndex 1 keeps it from
        // being marked live.
        val hideUntilRelease = conversationId != null && updated.conversationId == conversationId &&
            (viewModel.conversationRefCounts[conversationId] ?: 0) != expectedIndex
        // A running task only clears a non-blank conversation id from the inactive set, and only
        // on a custom channel.
        if (updated.running == true) {
            updated.conversationId?.takeIf { it.isNotBlank() }?.let { cid ->
                if (isCustomChannel(updated.channel)) {
                    viewModel.inactiveConversationIds.remove(cid)
                }
            }
        } else if (!hideUntilRelease) {
            viewModel.markConversationLive(updated)
        }
        viewModel.emitAutomationList(false)
    }
}
