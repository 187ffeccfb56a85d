/*
 * Suspend block that collects viewModel8's event flow into a ChatStateCollector until collection
 * ends.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class CollectFlowLambda7(
    private val viewModel: ChatViewModel4
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.viewModel8.events.flow.collect(ChatStateCollector(viewModel, 9))
    }
}
