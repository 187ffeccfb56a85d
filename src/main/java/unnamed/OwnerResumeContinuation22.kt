package unnamed

/**
 * Resumes [StoreVisitApi.postSelectedStoreType] for [owner].
 */
class OwnerResumeContinuation22(private val owner: StoreVisitApi) {
    /**
     * Delegates directly and returns the owner's result unchanged.
     */
    suspend fun run(): Any? = owner.postSelectedStoreType()
}
