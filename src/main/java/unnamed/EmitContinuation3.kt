package unnamed

/**
 * Re-enters [TakeWhileCollector.emit] with a null value when resumed.
 */
class EmitContinuation3(
    val collector: TakeWhileCollector
) {
    /**
     * Resumes by re-entering emit with null and returns its result unchanged.
     */
    suspend fun invokeSuspend(): Any? {
        return collector.emit(null)
    }
}
