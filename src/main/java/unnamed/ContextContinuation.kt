/*
 * Wraps a continuation so that it reports a different coroutine context while passing every resume
 * through unchanged. As a stack frame it points to the wrapped continuation and gives no trace
 * element of its own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContextContinuation(
    @JvmField val continuation: Continuation<Any?>,
    private val myContext: CoroutineContext
) : Continuation<Any?>, CoroutineStackFrame {

    override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override val context: CoroutineContext
        get() = myContext

    override fun resumeWith(result: Result<Any?>) {
        continuation.resumeWith(result)
    }
}
