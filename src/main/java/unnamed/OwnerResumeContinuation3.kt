package unnamed

/**
 * Continuation of [StoreVisitApi.saveCarryVideoScript]; resumes it with a null argument.
 */
suspend fun ownerResumeContinuation3(
    api: StoreVisitApi
): Any? = api.saveCarryVideoScript(null)
