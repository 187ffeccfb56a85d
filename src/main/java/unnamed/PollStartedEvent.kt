/*
 * A chat event carrying a poll state, whose toString prints as PollStarted(poll=...).
 */
package unnamed

data class PollStartedEvent(val poll: SlidesDocPollState) : ChatEvent() {
    override fun toString(): String = "PollStarted(poll=$poll)"
}
