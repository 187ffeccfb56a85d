package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the presenter's view-model event flow into a CarryProductFlowCollector (kind 0) for as long
 * as the launching scope lives; the flow never completes normally. [completion] is unused and kept
 * for callers that still pass it.
 */
class ViewModelCollectSuspendLambda(
    private val owner: ViewModelHost,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val presenter = owner
        val shared = presenter.scriptViewModel.eventFlow
        val adapter = CarryProductFlowCollector(presenter, 0)
        shared.flow.collect(adapter)
    }
}
