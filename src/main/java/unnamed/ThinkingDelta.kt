package unnamed

/**
 * 思考阶段增量：[model] 为模型，[delta] 为思考文本增量。
 */
data class ThinkingDelta(val model: String, val delta: String) : PptEvent
