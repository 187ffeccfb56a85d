package unnamed

internal class RetryContinuation3(
    private val owner: CarryVideoRepository,
) {
    /**
     * Passes null to archiveRecords and returns its result untyped, as Any.
     */
    suspend fun resume(): Any = owner.archiveRecords(null)
}
