package unnamed

/** 新状态 + 待执行的副作用。 */
data class Result(val state: SlidesChatState, val effects: List<Any> = emptyList())
