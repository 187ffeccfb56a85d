package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean

/**
 * 人才列表页面 UI 状态。
 *
 * @property talents 当前已加载的人才列表
 * @property hasMore 是否还有更多数据
 * @property isLoadingMore 是否正在加载更多
 * @property isInitialLoadFailed 是否首次加载失败
 */
data class TalentListState(
    val talents: List<CarryVideoTalentBean> = emptyList(),
    val hasMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    val isInitialLoadFailed: Boolean = false
) {
    /**
     * Prints as UiState rather than the class name, so log lines read UiState(...) with all four
     * fields.
     */
    override fun toString(): String =
        "UiState(talents=$talents, hasMore=$hasMore, isLoadingMore=$isLoadingMore, isInitialLoadFailed=$isInitialLoadFailed)"
}
