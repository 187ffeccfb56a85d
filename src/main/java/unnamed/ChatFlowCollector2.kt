/*
 * Collects the controller's events flow into a MediaDetailFlowCollector built with the controller
 * and 1, suspending while the flow emits.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 持续收集控制器状态流的 suspend lambda，收集不会正常结束
 */
class ChatFlowCollector2(private val viewModel: ClawMediaDetailController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getViewModel().events.collect(MediaDetailFlowCollector(viewModel, 1))
    }
}
