package unnamed

import kotlinx.coroutines.CoroutineScope

internal class DispatchedLoadLambda(
    private val owner: HomePreloadViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow = PreloadManager.stateStore
        val block = PreloadStateLambda(owner)
        // Collects the shared preload state store with a block bound to owner.
        flow.collect { block(it) }
    }
}
