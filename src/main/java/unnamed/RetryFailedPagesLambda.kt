/*
 * Asks the backend to retry a PPT task's failed pages, then acts on the returned status. STARTED
 * refreshes splash query info, REJECTED marks the task failed and stops, and other statuses fall
 * through. Unless rejected, it replaces the store's poll job with a new status check for the same
 * task, skipping this when taskId is blank.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class RetryFailedPagesLambda(private val taskId: String, private val coordinator: AiPptTaskCoordinator, private val pageIndex: Long) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A thrown status request is logged and then treated as REJECTED; cancellation propagates.
        val statusRes = runCatching { AiPptRemoteRepository.retryFailedPages(taskId) }
        statusRes.exceptionOrNull()?.let { err ->
            if (err is CancellationException) throw err
            LogHelper.w("AiPptModel", "retryFailedPages threw taskId=$taskId err=$err")
        }
        when (statusRes.getOrElse { RetryStatus.REJECTED }) {
            RetryStatus.STARTED -> {
                // A failed splash refresh is only logged and does not stop polling from
                // restarting.
                runCatching { AipptBackendRepository.splashQueryInfo(false) }.exceptionOrNull()?.let { err -> LogHelper.w("AiPptModel", "splashQueryInfo after retry failed: $err") }
            }
            // STILL_GENERATING skips the splash refresh but still restarts polling below.
            RetryStatus.STILL_GENERATING -> {}
            RetryStatus.REJECTED -> {
                LogHelper.w("AiPptModel", "retryFailedPages rejected taskId=$taskId")
                // Rejection returns here, so no new poll job is started for this task.
                coordinator.failTask(pageIndex, "LOCAL_RETRY_REJECT")
                return
            }
            else -> {}
        }

        val manager = coordinator.store.value
        val listener = AiPptTaskListener(coordinator, pageIndex, taskId)
        if (taskId.isBlank()) {
            LogHelper.w("AiPptTaskPoller", "start ignored: blank taskId")
        } else {
            // The previous poll job is cancelled first, so only one status checker runs per store.
            manager.pollJob?.cancel(null)
            manager.pollJob = AppLauncher.launch(manager.scope) { CheckPptStatusLambda(listener, taskId, manager)(this) }
        }
    }
}
