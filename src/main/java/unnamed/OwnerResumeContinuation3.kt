package unnamed

/**
 * Continuation of [StoreVisitApi.saveCarryVideoScript]; resumes it with an empty map.
 */
internal suspend fun ownerResumeContinuation3(
    api: StoreVisitApi
): Any? = api.saveCarryVideoScript(emptyMap())
