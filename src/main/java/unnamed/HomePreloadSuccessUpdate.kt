/*
 * State reducer that returns a copy of the given HomePreloadState with its first two properties
 * set to a LoadResult.Success of loadedItems and to hasMore, leaving the input unchanged.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.bean.SectionGroupBean

class HomePreloadSuccessUpdate(
    private val loadedItems: List<SectionGroupBean>,
    private val hasMore: Boolean
) : Function1<HomePreloadState, HomePreloadState> {
    override fun invoke(state: HomePreloadState): HomePreloadState {
        return state.copy(LoadResult.Success(loadedItems), hasMore)
    }
}
