/*
 * Waits until the owner reports the agent ready, sends the enabled flag for one account, then
 * hands the response, or null on any failure, to applyToggleResult.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAutomationEnabledBody
import java.util.concurrent.CancellationException

class ClawAutomationSwitchCoroutine(
    private val owner: AutomationListViewModel,
    private val accountId: Long,
    private val enabled: Boolean,
) {
    suspend fun run() {
        if (!owner.awaitAgentReady()) return
        val result = runCatching {
            NetworkInterceptorConfig.instance.apiService()
                .setClawAutomationEnabled(accountId, ClawAutomationEnabledBody(enabled))
        }
        result.exceptionOrNull()?.also {
            // Rethrown so that cancellation still stops the coroutine.
            if (it is CancellationException) throw it
        }
        owner.applyToggleResult(accountId, result.getOrNull(), enabled)
    }
}
