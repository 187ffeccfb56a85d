package unnamed

/** 时间轴 thinking 增量 */
data class ThinkingDelta(
    val itemId: String,
    val text: String
) : ActionEvent()
