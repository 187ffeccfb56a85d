/*
 * Starts three concurrent coroutines in the given scope for a chat panel: two state collectors and
 * a config load.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchLambda3(private val panel: ChatPanel) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { panel.viewModel.syncState.collect(StateFlowCollector3(panel, 0)) }
        scope.launch { StateFlowCollector4(panel).collectState() }
        scope.launch { ConfigLoadLambda(panel).invoke(this) }
    }
}
