package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchLambda3(private val panel: ChatPanel) {
    /**
     * The three collectors run as concurrent siblings and are all cancelled with the scope.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { stateCollectLambda(panel) }
        scope.launch { stateFlowCollector4(panel) }
        scope.launch { configLoadLambda(panel) }
    }
}
