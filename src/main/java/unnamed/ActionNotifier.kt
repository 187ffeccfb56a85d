package unnamed

/**
 * One queued change for a slides conversation: the conversation it is for, the action to reduce,
 * and whether it may bring that conversation to the foreground (true for open, false for dispatch).
 */
data class ActionNotifier(val conversationKey: String, val action: Any, val enabled: Boolean)
