/*
 * One-argument suspend lambda that passes its captured string to
 * CarryVideoRepository.instance.parseVideoLink and returns that call's outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class SuspendInvoker(
private val argument: String,
completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {
var label: Int = 0

override fun create(
    completion: Continuation<*>
): Continuation<Unit> {
    return SuspendInvoker(
        argument = argument,
        completion = completion as Continuation<Any?>
    )
}

override fun invoke(
    p1: Any?
): Any? {
    return (create(
        completion = p1 as Continuation<*>
    ) as SuspendInvoker).invokeSuspend(
        result = Result.success(Unit)
    )
}

override fun invokeSuspend(
    result: Result<Any?>
): Any? {
    return when (label) {
        0 -> {
            result.getOrThrow()
            label = 1
            // The call's return value is returned unchanged: a direct value ends the lambda, while
            // COROUTINE_SUSPENDED makes the caller wait until resumption enters branch 1, which
            // returns the resumed value or rethrows its failure.
            CarryVideoRepository.instance.parseVideoLink(argument, this)
        }
        1 -> result.getOrThrow()
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}
}
