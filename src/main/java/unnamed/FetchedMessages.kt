package unnamed

import com.solrodor.kmzs.bean.ClawChatMessageBean

/**
 * Defaults describe an empty last page that still exists.
 */
data class FetchedMessages(
    val messages: List<ClawChatMessageBean> = emptyList(),
    val hasMore: Boolean = false,
    val gone: Boolean = false,
    /** The request failed; nothing was fetched. */
    val failed: Boolean = false
)
