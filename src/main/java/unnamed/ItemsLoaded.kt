package unnamed

/**
 * The stored cards of a session were loaded; resume names the unfinished reply whose stream can
 * be picked up again, or is null when every round ended.
 */
data class ItemsLoaded(
    val sessionId: String,
    val items: List<SlidesChatMessage>,
    val resume: SlidesLeaveResume?,
) : ActionSink()
