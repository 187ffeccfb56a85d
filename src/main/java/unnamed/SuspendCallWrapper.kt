package unnamed

internal class SuspendCallWrapper(private val owner: CarryVideoRepository) {
    /**
     * Passes null to deleteRecordsStatus and returns its result untyped.
     */
    suspend fun invokeSuspend(): Any? = owner.deleteRecordsStatus(null)
}
