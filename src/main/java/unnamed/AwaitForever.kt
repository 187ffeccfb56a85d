package unnamed

/**
 * Continuation of [Coroutines.suspendForever].
 */
suspend fun awaitForever() : Any?
    = Coroutines.suspendForever()
