/*
 * Suspend block that asks the ClawChatViewModel to bump its refresh version when run in a
 * coroutine scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ScopeRunLambda(
    val presenter: ClawChatViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ScopeRunLambda(presenter, completion as Continuation<Any?>)
    }

    /**
     * Each call makes a new instance through create, so every run starts from a fresh object.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as ScopeRunLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {

        result.getOrThrow()

        // The block runs without suspending and completes in its first invokeSuspend.
        presenter.bumpRefreshVersion()

        return kotlin.Unit
    }
}
