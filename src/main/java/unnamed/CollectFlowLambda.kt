/*
 * Collects the model's event flow into a ClawProfileCollector built for this view model.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class CollectFlowLambda(private val viewModel: ClawProfileSheet) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.model.events.flow.collect(ClawProfileCollector(viewModel, 0))
    }
}
