/*
 * Carries a suspended insertUserRound call on a SessionRepository2 and keeps long, item and source
 * across the suspension. On resumption it saves the result, sets the top bit of label and
 * re-enters insertUserRound with a null first argument and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// 内部续体类
class SuspendContinuation4(
    val processor: SessionRepository2,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var long : Long = 0
    var item: SessionRepository2? = null
    var source: PptDraftState? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(
        result: Result<Any?>
    ): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return processor.insertUserRound(null, this as Continuation<WeeklyCardBinding?>)
    }
}
