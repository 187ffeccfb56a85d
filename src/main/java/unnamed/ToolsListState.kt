/*
 * Immutable snapshot of a paged list: its items plus load-more, has-next-page and error flags.
 */
package unnamed

data class ToolsListState(
    val items: List<Any?>,
    val isLoadMore: Boolean,
    val hasNext: Boolean,
    val isError: Boolean,
)
