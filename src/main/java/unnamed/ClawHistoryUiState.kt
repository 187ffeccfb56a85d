/*
 * Immutable screen state: sessions, an opening conversation id and load-more paging flags.
 */
package unnamed

data class ClawHistoryUiState(
    val sessions: List<ClawHistorySession> = emptyList(),
    val openingConversationId: String? = null,
    val canLoadMore: Boolean = false,
    val loadingMore: Boolean = false,
)
