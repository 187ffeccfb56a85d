package unnamed

/**
 * Event carrying a slides document progress update.
 */
data class ProgressUpdated(val progress: SlidesDocProgress) : ActionSink()
