package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the owner's event flow into a [ChatEventHandler] once the view model, its holder
 * and the flow are all available.
 */
class AgentSessionEventCollector(
    val owner: AgentSessionFragment2,
) {
    /**
     * Returns without collecting if any link is null; otherwise suspends until the flow ends or
     * the scope is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val vm = owner.agentViewModel ?: return
        val holder = vm.holder ?: return
        val flow = holder.eventFlow ?: return
        flow.flow.collect(ChatEventHandler(owner))
    }
}
