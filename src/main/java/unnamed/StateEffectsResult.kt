package unnamed

/** 新状态 + 待执行的副作用。 */
internal data class StateEffectsResult(val state: SlidesChatState, val effects: List<Any> = emptyList())
