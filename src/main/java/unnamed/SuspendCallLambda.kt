/*
 * Suspend block that sends key through ChatSender.sendKeyAndAwait and finishes with Unit once that
 * call returns or resumes it. label records the step: 0 starts the send, 1 handles the resumed
 * result, and any other value throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SuspendCallLambda(
    val repository: ChatSender,
    val key: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SuspendCallLambda(repository, key, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendCallLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Resumes here with label 1 once the send has completed.
                label = 1
                // Passing this as the continuation lets the sender resume this block later; if a
                // value comes back at once, execution falls through and completes without
                // suspending.
                if (repository.sendKeyAndAwait(key, this, true) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }

            // getOrThrow rethrows a failed send here instead of returning Unit.
            1 -> result.getOrThrow()

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
