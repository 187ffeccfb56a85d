package unnamed

/**
 * Stores a streaming reply's checkpoint on its message row: the text and thinking so far and the
 * last event id seen, so the stream can resume from there.
 */
class TimedCacheInsertJob(
    /** Row id of the reply's message. */
    private val localId: Long,
    /** Repository whose per-user message DAO is written. */
    private val repository: SessionRepository2,
    /** Reply text so far. */
    private val text: String,
    /** Thinking text so far. */
    private val thinking: String,
    /** Last stream event id seen. */
    private val lastEventId: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // No row, nothing to write.
        if (localId <= 0L) return
        // The update time is taken when the checkpoint is written.
        repository.messageDao.updateStreamContent(text, thinking, lastEventId, System.currentTimeMillis(), localId)
    }
}
