/*
 * Holds resumable state for OutlineRepository.fetchOutline: invokeSuspend stores the incoming
 * Result, sets the sign bit of label and calls fetchOutline again with null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationState(val owner: OutlineRepository, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {

    var state: SlidesMapper? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return owner.fetchOutline(null, this)
    }
}
