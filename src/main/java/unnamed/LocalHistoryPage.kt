/*
 * One page of local chat history; defaults mean empty, nothing more.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

data class LocalHistoryPage(
    val messages: List<ClawChatMessage> = emptyList(),
    val hasMore: Boolean = false,
)
