/*
 * Submits one create-automation request. It marks the view model SUBMITTING, waits for the agent,
 * calls the API, and reports the outcome through analytics and the view model's event channel.
 * Every exit path, whether an early return, a failed response or an exception, leaves
 * agentStatusFlow at IDLE.
 */
package unnamed

import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException

/**
 * request is cast to AutomationCreateSuccess inside runCatching, so a request of any other type
 * becomes a null response and is reported as a failed creation.
 */
class SubmitCreateCoroutine(
    private val viewModel: AutomationListViewModel,
    private val form: ScheduleDraft,
    private val request: CreateRequest,
) {
    suspend fun run() {
        // Set before the agent wait, so the UI already shows the submitting state while it waits.
        viewModel.agentStatusFlow.value = AgentStatus.SUBMITTING
        var submitted = false
        try {
            // 等待 agent 就绪
            if (!ClawAgentManager.awaitReady()) {
                // When the agent is not ready, the agent's error is tracked and a failure message
                // is emitted; the finally block then restores IDLE.
                Analytics.trackEventWithDefaults(
                    "timer_task_create_fail",
                    mapOf("fail_reason" to viewModel.agentErrorDescription())
                )
                viewModel.eventChannel.emit(ConversationEvent.ResourceError(R.string.str_claw_timing_create_failed))
                return
            }
            val resp = runCatching {
                NetworkInterceptorConfig.instance.apiService()
                    .createClawAutomation((request as AutomationCreateSuccess).body)
            }.onFailure {
                // Cancellation is rethrown so the coroutine still stops; the finally block still
                // resets the status.
                if (it is CancellationException) throw it
                LogHelper
            }.getOrNull()
            val created = resp?.result
            // Three cases count as failure: a thrown exception (resp is null), a response that is
            // not a success, and a success with no result; resp, possibly null, goes to
            // errorDescription and toUiError.
            if (resp == null || !resp.isSus() || created == null) {
                Analytics.trackEventWithDefaults(
                    "timer_task_create_fail",
                    mapOf("fail_reason" to viewModel.errorDescription(resp))
                )
                viewModel.eventChannel.emit(
                    viewModel.toUiError(resp, R.string.str_claw_timing_create_failed)
                )
                return
            }
            // submitted is set only after this call returns, so if it throws, the finally block
            // still resets the status to IDLE.
            viewModel.onAutomationCreated(created)
            submitted = true
            AnalyticsEvents.trackTimerTaskCreateSuccess(
                channel = form.channel,
                freqType = viewModel.scheduleTypeKey(form),
            )
            // Set here explicitly because the finally block skips the reset once submitted is
            // true.
            viewModel.agentStatusFlow.value = AgentStatus.IDLE
            viewModel.eventChannel.emit(ConversationEvent.ResourceError(R.string.str_claw_timing_create_success))
            // Sent after the success message, so the close event follows it on the channel.
            viewModel.eventChannel.emit(CloseEvent.INSTANCE)
        } finally {
            // 未创建成功时（含异常）回到 IDLE。
            if (!submitted) {
                viewModel.agentStatusFlow.value = AgentStatus.IDLE
            }
        }
    }
}
