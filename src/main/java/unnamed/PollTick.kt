package unnamed

/**
 * As a data class, two ticks are equal when both pptId and doc are equal.
 */
data class PollTick(val pptId: String, val doc: SlidesDoc) : ActionSink()
