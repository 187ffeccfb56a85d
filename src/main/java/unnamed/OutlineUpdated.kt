package unnamed

/**
 * 大纲已更新
 */
data class OutlineUpdated(
    val itemId: String,
    val outline: SlidesOutline,
) : ActionSink()
