/*
 * Saves an edited automation while agentStatusFlow reports SUBMITTING. If ClawAgentManager is not
 * ready, the API is skipped and a failure message is emitted. On success it applies the result and
 * emits a success message and a close event. On any other result it emits an error.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationUpdateBody
import java.util.concurrent.CancellationException

suspend fun AutomationListViewModel.saveClawAutomation(automationId: Long, body: ClawAutomationUpdateBody): Unit {
    var allowGatewayStart = false
    this.agentStatusFlow.value = AgentStatus.SUBMITTING
    try {
        if (!ClawAgentManager.instance.awaitReady()) {
            this.eventChannel.emit(ConversationEvent.ResourceError(R.string.str_claw_timing_save_failed))
        } else {
            val apiResults = runCatching { NetworkInterceptorConfig.instance.apiService().updateClawAutomation(automationId, body) }
            val exception = apiResults.exceptionOrNull()
            // Rethrown so that runCatching does not swallow coroutine cancellation. Any other
            // exception leaves apiRes null and falls to the failure branch.
            if (exception is CancellationException) throw exception
            val apiRes = apiResults.getOrNull()
            val newAutomation = apiRes?.result
            if (apiRes?.isSus() == true && newAutomation != null) {
                onAutomationUpdated(newAutomation)
                allowGatewayStart = true
                this.agentStatusFlow.value = AgentStatus.IDLE
                this.eventChannel.emit(ConversationEvent.ResourceError(R.string.str_claw_timing_save_success))
                this.eventChannel.emit(CloseEvent.INSTANCE)
            } else {
                // Server code 9624 removes the automation locally and re-emits the list before the
                // error is shown.
                if (apiRes?.message?.code == 9624) {
                    automations.removeAll(ClawIdMatcher(automationId, 5))
                    emitAutomationList(false)
                }

                this.eventChannel.emit(toUiError(apiRes, R.string.str_claw_timing_save_failed))
            }

        }

    } finally {
        // Resets the status on every path except success, including a thrown exception. The
        // success path has already set IDLE.
        if (!allowGatewayStart) {
            this.agentStatusFlow.value = AgentStatus.IDLE
        }

    }

}
