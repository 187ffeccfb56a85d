package unnamed

/**
 * Continuation of [Coroutines.suspendForever].
 */
suspend fun resumeContinuation10() : Any?
    = Coroutines.suspendForever()
