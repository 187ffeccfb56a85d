/*
 * Continuation passed into ClawLocalStore.persistMessage; its fields let that method keep a store
 * reference, values, timing numbers and a flag across suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StreamContinuation4(val source: ClawLocalStore, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var cursor: ClawLocalStore? = null
    var value: Any? = null
    var name: String? = null
    var key: String? = null
    var delayMillis: Long = 0L
    var startMillis: Long = 0L
    var done: Boolean = false
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label, then re-enters persistMessage with null, 0L and this object.
        label = label or Int.MIN_VALUE
        return source.persistMessage(null, 0L, this)
    }
}
