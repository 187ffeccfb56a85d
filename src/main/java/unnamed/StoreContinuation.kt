/*
 * Carries a suspended fetchTypeList call: on resumption it stores the result in palette, sets the
 * top bit of label and re-enters fetchTypeList with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// 内部续体类
class StoreContinuation(
    private val store: CarryVideoRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var palette: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(
        result: Result<Any?>
    ): Any? {
        this.palette = result
        label = label or Integer.MIN_VALUE
        return store.fetchTypeList(this as Continuation<Unit?>)
    }
}
