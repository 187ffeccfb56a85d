package unnamed

/** How often a generating slides doc is polled: often at first, less often the longer it runs. */
object AiPptDocumentPolicy {
    /** The wait before the next poll of a doc whose generation started at [startedAt] (ms). */
    fun getPollIntervalMs(startedAt: Long): Long {
        val elapsed = System.currentTimeMillis() - startedAt
        return when {
            elapsed < 60_000L -> 2_000L
            elapsed < 300_000L -> 5_000L
            else -> 10_000L
        }
    }
}
