package unnamed

/** The running send was cancelled: the round ends without a failure. */
object SendCancelledEvent : ActionSink()

/** The send or resume session of the conversation was released. */
object SessionClosedEvent : ActionSink()

/** A resume was given up: the conversation is no longer waiting to be resumed. */
object ResumeAborted : ActionSink()

/** The stream named the reply's marker (e.g. which product the round produces). */
data class ReplyMarkerEvent(val marker: String) : ActionSink()

/** The network came back (true) or went away (false). */
data class NetworkAvailabilityChanged(val available: Boolean) : ActionSink()

/** The doc page now shows pptId, opened from entry. */
data class CurrentPptChangedEvent(val pptId: String, val entry: String) : ActionSink()

/** The doc page became visible (true) or went away (false). */
data class PageVisibilityChanged(val visible: Boolean) : ActionSink()

/** The think panel of round roundKey was expanded or collapsed. */
data class ThinkToggled(val roundKey: String, val expanded: Boolean, val phase: ThinkPhase) : ActionSink()
