package unnamed

/**
 * Controller callback: mode 0 finds the session state with the given session id,
 * any other mode posts the given effect.
 */
class SessionLookup(private val controller: ChatController, private val mode: Int) : (Any?) -> Any? {
    /**
     * Mode 0 needs a String and returns null when no session matches. Other modes need a
     * ChatEffect and return Unit. A wrong type throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> {
                val sessionId = arg as String
                controller.sessions.values.firstOrNull { it.sessionId == sessionId }
            }
            else -> {
                controller.effects.post(arg as ChatEffect)
                Unit
            }
        }
    }
}
