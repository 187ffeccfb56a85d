package unnamed

/** The shared instance GlobalState holds (kind as its creator gives it). */
class AgentDetailNavigator(val kind: Int)
