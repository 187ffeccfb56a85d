/*
 * Reads the preload store's current state and passes it to the owner's applyPreloadState; the
 * Boolean argument is ignored.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreloadState

class PreloadStateCollector(private val owner: HomePreloadViewModel) {
    suspend operator fun invoke(b: Boolean) {
        val result = PreloadManager.stateStore.stateFlow.value as HomePreloadState
        owner.applyPreloadState(result)
    }
}
