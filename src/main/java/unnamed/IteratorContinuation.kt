/*
 * Holds an iterator, the last result and label across suspensions; each resume stores the result,
 * sets label's sign bit, and calls n01.q again with this object and null as its first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of the suspending iteration in n01.q
class IteratorContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var iterator: Iterator<*>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return n01.q(null, this)
    }
}
