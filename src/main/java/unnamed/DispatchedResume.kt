/*
 * Resumes a dispatched task's continuation with its taken state, wrapping an exceptional state as
 * a failed Result and anything else as success. When the flag is set, the delegate must be a
 * DispatchedContinuation, and its inner continuation resumes with the coroutine's thread context
 * installed.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * True only for modes 1 and 2.
 */
internal fun isResumableMode(mode: Int): Boolean = mode == 1 || mode == 2

internal fun <T> DispatchedTask<T>.resumeDispatched(
    delegate: Continuation<T>,
    stackTraceRecovery: Boolean
) {
    val state = takeState()
    val cause = getExceptionalResult(state)
    val result = if (cause != null) Result.failure(cause) else Result.success(getSuccessfulResult(state))
    if (stackTraceRecovery) {
        val dispatchedCont = delegate as DispatchedContinuation<T>
        val continuation = dispatchedCont.delegate
        val context = continuation.context
        val oldValue = ThreadContextUtils.prepareThreadContext(context, dispatchedCont.countOrNull)
        val cachedState =
            if (oldValue !== ThreadContextUtils.noThreadElements) CoroutineUtils.findCallerFrame(continuation, context, oldValue)
            else null
        try {
            dispatchedCont.delegate.resumeWith(result)
        } finally {
            // Sits in finally, so the thread context is restored even if resumeWith throws; it is
            // skipped only when the found frame's clearThreadLocal returns false.
            if (cachedState == null || cachedState.clearThreadLocal()) {
                ThreadContextUtils.updateThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}
