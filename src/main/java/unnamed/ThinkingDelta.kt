package unnamed

/**
 * 思考阶段增量：[model] 为模型，[delta] 为思考文本增量。
 */
data class PptThinkingDelta(val model: String, val delta: String) : PptEvent

/** 时间轴 thinking 增量 */
data class ThinkingDelta(
    val itemId: String,
    val text: String
) : ActionSink()
