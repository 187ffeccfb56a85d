/*
 * Deletes one automation task on the server once the agent is ready, then updates the local list
 * and reports the outcome on the event channel. On success or code 9624, the task is removed
 * locally and the list is re-emitted.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class DeleteClawTaskLambda(
    private val self: AutomationListViewModel,
    private val id: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns without a request or any event when the agent is not ready.
        if (!self.awaitAgentReady()) return
        val result = runCatching {
            NetworkInterceptorConfig.getInstance().apiService().deleteClawAutomation(id)
        }.getOrElse {
            // Cancellation is rethrown so the coroutine still cancels; any other failure becomes
            // null and falls through to the error branch.
            if (it is CancellationException) throw it
            null
        }
        self.agentAwakeJob = null
        val ch = self.eventChannel
        val items = self.automations
        when {
            // Success needs isSus() and a result of true; a call that succeeds with result false
            // is reported as an error.
            result != null && result.isSus() && result.result == true -> {
                items.removeAll { it.id == id }
                self.emitAutomationList(false)
                ch.tryEmit(ConversationEvent.ResourceError(R.string.str_claw_timing_delete_success))
            }

            // The task no longer exists on the server: drop it locally as well
            result != null && result.message?.code == 9624 -> {
                items.removeAll { it.id == id }
                self.emitAutomationList(false)
                ch.tryEmit(self.toErrorState(result))
            }

            else -> ch.tryEmit(self.toErrorState(result))
        }
    }
}
