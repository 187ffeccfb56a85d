// SuspendLambda and throwOnFailure are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class RunStepLambda(val target: OverlayListener, p: Continuation<Any?>?) : SuspendLambda(2, p), kotlin.jvm.functions.Function2<ZH,Continuation<Any?>,Any?>  {
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspendResult = result
        when (label) {
            0 -> {
                suspendResult.throwOnFailure()
                // The label is set before runStep is called so that, if it suspends, the resume
                // takes branch 1 instead of running the step again.
                label = 1
                val executor  = target as ClawChatController
                if(executor.runStep(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> {
                suspendResult.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
        return RunStepLambda(target,completion as Continuation<Any?>)
    }
    /**
     * Each invoke starts a fresh instance at label 0, so state from an earlier call is never
     * reused.
     */
    override fun invoke(p1: ZH, p2: Continuation<Any?>): Any? {
        return (create(p1,p2) as RunStepLambda).invokeSuspend(Unit)
    }
}
