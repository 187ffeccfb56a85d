package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

/**
 * Data for the detail view: the chat content, its entries and the source it came from.
 */
data class DetailData(val chatContent: GenImageChatContent, val entries: List<Any?>, val from: String) {}
