package unnamed

/**
 * 历史记录分组项，包装一个 [HistoryUiSession]。
 */
data class HistoryGroupItem(
    val session: HistoryUiSession
) : AllInOneState()
