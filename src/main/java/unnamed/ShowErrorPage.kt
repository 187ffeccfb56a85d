package unnamed

/**
 * The message centre's network error page, shown over the items already held; [isNoData] tells
 * the footer whether more pages may follow.
 */
data class ShowErrorPage(val items: List<Any>, val isNoData: Boolean = false) : MessageListItem()
