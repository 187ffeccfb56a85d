package unnamed

/**
 * Result of sending one claw chat message: ChatMessageResult (sent), InsufficientBalance,
 * NeedsRestartState, ...
 */
abstract class ChatEvent2 {
    /** The agent is not ready yet (9602): asked again after a pause. */
    object RetryResult : ChatEvent2()

    /** The gateway did not confirm the send while the agent itself looks fine. */
    object Unconfirmed : ChatEvent2()

    /** The send failed (paused agent, network error or an unsuccessful answer): resent automatically. */
    object SendFailed : ChatEvent2()

    /** The membership check refused the send (9629). */
    object ErrorResult : ChatEvent2()
}
