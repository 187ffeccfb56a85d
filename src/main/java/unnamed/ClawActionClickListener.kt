/*
 * Handles a click from a timed claw task's action menu. Variant 0 deletes the task; any other
 * variant pauses or resumes it, with the argument as the new enabled flag. Both paths need a task
 * id and an idle view model, log a tracking event, and store the launched coroutine in the view
 * model's agentAwakeJob.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawAutomationBean
import kotlinx.coroutines.launch

class ClawActionClickListener(
  private val host: ClawAutomationFragment,
  private val action: ClawAutomationBean,
  private val variant: Int,
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
      when (variant) {
        0 -> {
          // The host's dialog reference is cleared before the checks, so it is dropped even when
          // no delete starts.
          host.dialog = null
          val vm = host.clawViewModel
          val id = action.id
          if (id != null) {
            if (vm.isIdle()) {
              trackEventWithDefaults("timer_task_more_click_btn", mapOf("type" to "delete"))
              vm.agentAwakeJob = vm.viewModelScope.launch { DeleteClawTaskLambda(vm, id)(this) }
            }
          }
        }
        else -> {
          // The argument must be a Boolean here: true is logged as "resume" and false as "pause".
          val enabled = arg as Boolean
          val vm = host.clawViewModel
          val id = action.id
          if (id != null) {
            if (vm.isIdle()) {
              val type: String
              if (enabled) {
                type = "resume"
              } else {
                type = "pause"
              }
              trackEventWithDefaults("timer_task_more_click_btn", mapOf("type" to type))
              vm.agentAwakeJob = vm.viewModelScope.launch { ClawAutomationSwitchCoroutine(vm, id, enabled).run() }
            }
          }
        }
      }
    }
}
