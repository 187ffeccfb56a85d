/*
 * On each true value, launches a detail coroutine in PptTaskPoller's scope for every task in POLL
 * mode; false values do nothing.
 */
package unnamed

import kotlinx.coroutines.launch

internal object PollingTriggerCollector : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            PptTaskPoller.tasks.values.filter { it.mode == PptTaskPoller.PollMode.POLL }.forEach { task ->
                PptTaskPoller.scope.launch {
                    PptTaskPoller.pptTaskDetailCoroutine(task)
                }
            }
        }
    }
}
