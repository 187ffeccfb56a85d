/*
 * Suspending callback that forwards each received preload state to the view model's
 * `applyPreloadState`.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreloadState

class PreloadStateLambda(
    val `$presenter`: HomePreloadViewModel
) : suspend (HomePreloadState) -> Unit {
    override suspend fun invoke(state: HomePreloadState) {
        `$presenter`.applyPreloadState(state)
    }
}
