package unnamed

/** The new-chat button found nothing to reset: the shown chat is already the newest. */
object AlreadyNewestEvent : WorkbenchEvent

typealias SessionEmptyEvent = AlreadyNewestEvent

/** The shown chat was reset for a new session (its reply stopped, its attachments cleared). */
object SessionResetEvent

/**
 * Asks the page for the down-vote reasons sheet: [targetId] is the message's local id, [sessionId]
 * the id the vote is sent for, [extra] the question and answer text sent along.
 */
data class ShowDownVoteEvent(val targetId: String, val sessionId: String, val extra: String) : WorkbenchEvent

typealias DownVoteFeedbackEvent = ShowDownVoteEvent
