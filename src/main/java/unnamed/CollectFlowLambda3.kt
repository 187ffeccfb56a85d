package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * This coroutine body forwards every foreground-state emission to ForegroundStateCollector.
 */
class CollectFlowLambda3 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects for as long as the scope lives; never returns normally
        AppLifecycleObserver.foregroundState.collect(ForegroundStateCollector)
    }
}
