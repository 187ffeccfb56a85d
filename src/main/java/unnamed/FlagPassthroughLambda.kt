/*
 * Wraps a Boolean in a suspend lambda. create copies the argument into `$finished` on a new
 * instance of arity 2, and invokeSuspend returns that flag after rethrowing any failure carried by
 * the resume result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/** 把传入的 Boolean 原样返回的挂起 lambda。 */
class FlagPassthroughLambda(
    arity: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    var `$finished`: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = FlagPassthroughLambda(2, completion as Continuation<Any?>)
        // A value that is not a Boolean fails here with ClassCastException.
        lambda.`$finished` = value as Boolean
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val flag = p1 as Boolean
        return (create(flag, p2 as Continuation<*>) as FlagPassthroughLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return this.`$finished`
    }
}
