/*
 * Coroutine body that gets SubSuccessDialog's success animation running. Each pass checks
 * animationView. If payCallback is null, it waits 50 ms. Otherwise it runs
 * PlaySuccessAnimationLambda with payCallback on Dispatchers.Main and checks again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Labels 0 and 1 both go back into the same loop. This loop ends only once the animation view
 * reports it is animating; while the composition still loads it waits, suspended, and looks again.
 */
class SubSuccessAnimationLoop(
    val dialog: SubSuccessDialog,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the first run and 1 after any suspension. Any other value is rejected when resumed.
     */
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SubSuccessAnimationLoop(dialog, completion as Continuation<Any?>)

    /**
     * Each invoke builds a fresh copy through create and starts it with a successful Unit result.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope as CoroutineScope, completion as Continuation<*>) as SubSuccessAnimationLoop)
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            // getOrThrow rethrows a failure from the delay or the Main-thread step, including
            // cancellation, which ends the coroutine with that exception.
            0, 1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Repeats until the success animation is running, starting it on the main thread
        while (true) {
            // A null binding counts the same as an animation that is not yet running.
            val lottie = dialog.binding?.animationView as LottieAnimationView?
            if (lottie != null && lottie.isAnimating) return Unit

            val composition = dialog.payCallback
            if (composition == null) {
                label = 1
                val wait: suspend () -> Any? = { delay(50) }
                // When the delay finishes without suspending, the loop checks again at once. When
                // it suspends, resuming re-enters at the top with label 1.
                if (wait.startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                continue
            }
            if (composition != null) {
                label = 1
                // After this step the loop checks isAnimating again, so it ends only once the view
                // reports it is animating.
                val step: suspend () -> Any? = {
                    withContext(Dispatchers.Main, PlaySuccessAnimationLambda(dialog, composition, null))
                }
                if (step.startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
        }
    }
}
