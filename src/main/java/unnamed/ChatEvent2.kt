package unnamed

/**
 * Result of sending one claw chat message: ChatMessageResult (sent), InsufficientBalance,
 * NeedsRestartState, ...
 */
abstract class ChatEvent2
