package unnamed

internal class RetryContinuation3(
    private val owner: CarryVideoRepository,
) {
    /**
     * Passes null to archiveRecords and returns its result untyped, as Any.
     */
    suspend fun resume(): Any = owner.archiveRecords(null)
}

/** Deletes the carry video records [ids] ([CarryVideoRepository.deleteTalents]; null sends none); true on success. */
private suspend fun CarryVideoRepository.archiveRecords(ids: List<Long>?): Boolean = deleteTalents(ids.orEmpty())
