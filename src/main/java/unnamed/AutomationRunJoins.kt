package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawAutomationBean
import kotlinx.coroutines.Job

/*
 * The claw automation list's "run now" job under the names its callers use
 * ([ClawTimingActionLambda], [ConversationRefresher]).
 */

/** The running wake-up/run job that keeps the list busy ([AutomationListViewModel.isIdle]). */
var AutomationListViewModel.scheduleExecution: Job?
    get() = agentAwakeJob
    set(value) {
        agentAwakeJob = value
    }

/** Runs the automation [id] once now ([ConversationRefresher]). */
suspend fun AutomationListViewModel.executeAutomation(item: ClawAutomationBean, id: Long) {
    ConversationRefresher(this, item, id).run()
}

/** Waits until the claw agent is ready; false (with the error shown) when it is not. */
suspend fun AutomationListViewModel.checkAgentReady(): Boolean = awaitAgentReady()

/** Writes one automation's run result back to the list ([AutomationListViewModel.applyToggleResult]). */
fun AutomationListViewModel.applyAutomationResult(conversationId: Long, resData: ApiResData<*>?, isRun: Boolean) {
    applyToggleResult(conversationId, resData, isRun)
}
