/*
 * Every event from viewModel2.uiEvents goes to one shared ObserveUiStateBlock, and collect
 * suspends until the flow ends or is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** 持续收集视图模型发出的界面事件。 */
class ObserveUiStateTask(private val view: GenVideoDetailPage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.viewModel2.uiEvents.collect(
            ObserveUiStateBlock(view, 0)
        )
    }
}
