package unnamed

/**
 * Resumes [StoreVisitApi.isStoreTypeSuspended] for [owner] with an empty type code.
 */
internal class OwnerResumeContinuation22(private val owner: StoreVisitApi) {
    /**
     * Delegates directly and returns the owner's result unchanged.
     */
    suspend fun run(): Any? = owner.isStoreTypeSuspended("")
}
