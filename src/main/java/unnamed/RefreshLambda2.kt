/*
 * Suspend block that waits for TalentRealNameFragment.fetchOptionsAndTrack and then calls submit
 * on the same fragment. label is 0 before the fetch and 1 once the fetch has suspended and is
 * resuming.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class RefreshLambda2(val refresher: TalentRealNameFragment, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = RefreshLambda2(refresher, completion as Continuation<Any?>)
    override fun invoke(arg1: Any?, arg2: Any?): Any? = (create(arg1, arg2 as Continuation<*>) as RefreshLambda2).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // If the fetch suspends, control leaves here, and submit runs only after
                // resumption with label 1.
                if (refresher.fetchOptionsAndTrack(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // A failed fetch throws here, so submit is skipped.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        refresher.submit(); return Unit
    }
}
