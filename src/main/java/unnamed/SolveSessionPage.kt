/*
 * One page of solve history items, with the cursor and flag used to load the next page.
 */
package unnamed

data class SolveSessionPage(
    val items: List<SolveHistoryItem>,
    val nextCursor: String,
    val hasMore: Boolean
)
