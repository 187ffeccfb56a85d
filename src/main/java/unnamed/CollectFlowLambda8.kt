/*
 * Collects the saved scroll position state flow through FlowBuilder and CoroutineLauncher.toFlow
 * into a SlidesChatEffectCollector bound to this fragment.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private class CollectFlowLambda8(
    private val owner: SlidesChatFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = owner.getViewModel().stateStore.savedScrollPositionMStates
        CoroutineLauncher.toFlow(FlowBuilder(flow, 5))
                .collect(SlidesChatEffectCollector(owner, 0))
    }
}
