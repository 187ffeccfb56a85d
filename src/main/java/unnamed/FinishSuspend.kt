/*
 * Coroutine body that waits for the activity view model's isCarrying call to finish and then
 * closes the host activity, whatever isCarrying returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class FinishSuspend(
private val session: CarryTalentManageActivity,
completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
var label: Int = 0

override fun create(
    completion: Any?,
    completion2: Continuation<*>
): Continuation<Unit> {
    return FinishSuspend(
        session = session,
        completion = completion2 as Continuation<Any?>
    )
}

override fun invoke(
    p1: CoroutineScope,
    p2: Continuation<Any?>
): Any? {
    return (create(
        completion = p1,
        completion2 = p2 as Continuation<*>
    ) as FinishSuspend).invokeSuspend(
        result = Result.success(Unit)
    )
}

override fun invokeSuspend(
    result: Result<Any?>
): Any? {
    when (label) {
        0 -> {
            result.getOrThrow()
            val viewModel = session.viewModel
            // label is advanced before the call, so if isCarrying suspends, resuming this object
            // enters branch 1 instead of calling it again.
            label = 1
            if (viewModel.isCarrying(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // On resumption a failed result is rethrown here, so the activity is finished only after
        // isCarrying completes without error.
        1 -> result.getOrThrow()
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    session.hostActivity().finish()
    return Unit
}
}
