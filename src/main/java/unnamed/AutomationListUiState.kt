/*
 * Immutable state for an automation list screen: page load state, items, paging flags and a
 * counter token for scroll-to-top requests.
 */
package unnamed

data class AutomationListUiState(
    val page: LoadState6 = LoadState6.LOADING,
    val items: List<Any> = emptyList(),
    val hasMore: Boolean = false,
    val loadingMore: Boolean = false,
    val scrollToTopToken: Int = 0
) {
    override fun toString(): String =
        "UiState(page=$page, items=$items, hasMore=$hasMore, loadingMore=$loadingMore, scrollToTopToken=$scrollToTopToken)"
}
