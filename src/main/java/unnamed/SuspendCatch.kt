/*
 * Runs block with cause; if block throws a different throwable, cause is attached to it as
 * suppressed before rethrowing.
 */
package unnamed

internal suspend fun FailureWrapper.catch(block: suspend FailureWrapper.(Throwable?) -> Unit, cause: Throwable?) {
    try {
        block(cause)
    } catch (t: Throwable) {
        if (cause != null && cause !== t) t.addSuppressed(cause)
        throw t
    }
}
