/*
 * Maps a home preload state to a copy whose first constructor field is a new LoadResult.Failed.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult

object PreloadFailedMapper : (HomePreloadState) -> HomePreloadState {
    override fun invoke(state: HomePreloadState): HomePreloadState = state.copy(LoadResult.Failed())
}
