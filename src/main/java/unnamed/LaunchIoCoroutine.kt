/*
 * Suspend lambda that wraps the view model in a PreloadStateCollector and hands it to
 * CoroutineLauncher.switchContext, together with SettingsInitializer's shared state holder.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LaunchIoCoroutine(
    private val viewModel: HomePreloadViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stateHolder: CoroutineStateHolder = SettingsInitializer.stateHolder
        val kotlinSuspendFunction: PreloadStateCollector = PreloadStateCollector(this.viewModel)
        CoroutineLauncher.switchContext(stateHolder, kotlinSuspendFunction)
        return Unit
    }
}
