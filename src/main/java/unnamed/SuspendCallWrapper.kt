package unnamed

internal class SuspendCallWrapper(private val owner: CarryVideoRepository) {
    /**
     * Passes null to deleteRecordsStatus and returns its result untyped.
     */
    suspend fun invokeSuspend(): Any? = owner.deleteRecordsStatus(null)
}

/**
 * Cancels the carry video records [ids] ([CarryVideoRepository.deleteAllVideos]; null sends none): null on
 * success, otherwise the error code.
 */
private suspend fun CarryVideoRepository.deleteRecordsStatus(ids: List<Long>?): Int? = deleteAllVideos(ids.orEmpty())
