/*
 * Copies the preload state as Loading, with the next two fields reset to false and empty.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult

/** 更新首页状态 **/
object HomePreloadLoadingReducer : (HomePreloadState) -> HomePreloadState {
  override fun invoke(state: HomePreloadState): HomePreloadState = state.copy(
      LoadResult.Loading,
      false,
      emptyMap(),
  )
}
