/*
 * Handles the automation fragment's timer-task actions, chosen by mode: clearing the dialog,
 * finishing, logging and opening the create sheet, resetting the view model, or opening a task's
 * history. For a task bean, it first decides a TimerExecuteTarget from the run data. It then sends
 * either a resource-error hint or an OpenConversation event through the view model's event
 * channel. The View overload maps modes the same way, except that 0 and any unknown mode reset
 * state.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationBean

class TimerTaskBinder(
    private val host: ClawAutomationFragment,
    private val mode: Int,
) : (Any?) -> Unit {

    /**
     * Mode 0 clears the fragment's dialog, 1 finishes the activity, 2 and 3 log and open the create sheet, 4
     * resets state; any other mode needs p1 to be a ClawAutomationBean.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> host.dialog = null
            1 -> host.activity.finish()
            2 -> {
                Analytics.trackEventWithDefaults("timer_task_add_click")
                host.showCreateSheet(null)
            }
            3 -> {
                Analytics.trackEventWithDefaults("timer_task_add_click")
                host.showCreateSheet(null)
            }
            4 -> host.clawViewModel.resetState()
            else -> {
                val bean = p1 as ClawAutomationBean
                val vm = host.clawViewModel
                val zone = AutomationUtils.SHANGHAI_ZONE
                val runCount = bean.runCount
                val lastRunAt = bean.lastRunAt
                // A task counts as run when runCount or lastRunAt is positive. In that case a
                // non-blank conversation id with historyAvailable true opens the conversation, and
                // anything else is treated as deleted history.
                val state: TimerExecuteTarget = when {
                    (runCount != null && runCount > 0) ||
                        (lastRunAt != null && lastRunAt > 0L) -> {
                        // Example: runCount 3, historyAvailable true and a blank conversationId
                        // give HistoryDeletedState.
                        val sid = bean.conversationId?.takeIf { it.isNotBlank() }
                        if (bean.historyAvailable == true) {
                            if (sid != null) ConversationId(sid) else HistoryDeletedState
                        } else {
                            HistoryDeletedState
                        }
                    }
                    else -> NeverRunState
                }
                when (state) {
                    NeverRunState ->
                        vm.eventChannel.tryEmit(ConversationEvent.ResourceError(R.string.str_claw_timing_never_run))
                    HistoryDeletedState ->
                        vm.eventChannel.tryEmit(ConversationEvent.ResourceError(R.string.str_claw_timing_history_deleted))
                    is ConversationId ->
                        vm.eventChannel.tryEmit(OpenConversation(state.conversationId))
                }
            }
        }
    }

    /**
     * The clicked view is not read; only the mode picks the action.
     */
    fun invoke(view: View) {
        when (mode) {
            1 -> host.activity.finish()
            2 -> {
                Analytics.trackEventWithDefaults("timer_task_add_click")
                host.showCreateSheet(null)
            }
            3 -> {
                Analytics.trackEventWithDefaults("timer_task_add_click")
                host.showCreateSheet(null)
            }
            else -> host.clawViewModel.resetState()
        }
    }

}

/** Where tapping a timed task leads: its conversation, or a hint that it never ran or its history is gone. */
sealed interface TimerExecuteTarget

object NeverRunState : TimerExecuteTarget

object HistoryDeletedState : TimerExecuteTarget
