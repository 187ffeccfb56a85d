package unnamed

/**
 * Continuation of [FlowEmitter.emit]; resumes it with a null value.
 */
suspend fun flowEmitContinuation(
    flow: FlowEmitter
): Any? = flow.emit(null)
