/*
 * Suspend block that collects the flow held by ClawAgentManager.snapshot into a FlowDispatcher of
 * kind 10 bound to the given store. label tracks the resume point: 0 starts the collection, and 1
 * means collect had suspended and is now resuming.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.KotlinNothingValueException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class FlowCollectLambda11(val store: SyncViewModel, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = FlowCollectLambda11(store, completion as Continuation<Any?>)
    /**
     * Each invoke builds a fresh instance through create and starts it with a successful Unit
     * result, so a single instance never runs twice.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? = (create(arg1, arg2 as Continuation<*>) as FlowCollectLambda11).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any {
        when (label) {
            0 -> {
                result.getOrThrow()
                val holder: FlowHolder = ClawAgentManager.snapshot
                val collector = FlowDispatcher(10, store)
                label = 1
                if (holder.flow.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // Rethrows any failure delivered on resume before control falls through to the throw
            // below.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // the collected flow never completes normally
        throw KotlinNothingValueException()
    }
}
