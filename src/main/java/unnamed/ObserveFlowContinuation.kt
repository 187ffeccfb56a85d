/*
 * Suspends while collecting the settings state flow, handing each value to a ModelConfigCollector
 * bound to manager.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ObserveFlowContinuation(private val manager: ModelConfigManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        SettingsInitializer.stateHolder.flow.collect(ModelConfigCollector(manager, 1))
    }
}
