package unnamed

internal class DispatchedLoadLambda(
    private val owner: HomePreloadViewModel
) {
    suspend operator fun invoke(scope: ZH) {
        val flow = PreloadManager.stateStore
        val block = PreloadStateLambda(owner)
        // Hands A21.r the shared preload state store and a block bound to owner.
        A21.r(flow, block)
    }
}
