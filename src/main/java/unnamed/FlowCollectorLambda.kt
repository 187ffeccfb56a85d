/*
 * A two-state suspend body that collects the event flow of the activity's viewModel6 with
 * TalentEventCollector and never finishes normally. State 0 rethrows any failure passed in, moves
 * label to 1 and starts collect; if collect suspends, the whole body suspends. State 1 is the
 * resume after collect returns: it rethrows a failure and otherwise throws
 * KotlinNothingValueException. State 0 does the same if collect returns without suspending,
 * because the collection is treated as never ending. create builds a fresh instance for each
 * start, and invoke runs it with Unit.
 */
package unnamed

import kotlin.KotlinNothingValueException
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class FlowCollectorLambda(
        private val owner: CarryTalentManageActivity,
        completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

        private var label: Int = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
                val suspended = COROUTINE_SUSPENDED

                when (label) {
                        0 -> {
                                result.getOrThrow()
                                val flow = owner.getViewModel6().getEventFlow()
                                label = 1
                                if (
                                        flow.collect(TalentEventCollector, this) ===
                                                suspended
                                ) {
                                        return suspended
                                }
                                throw KotlinNothingValueException()
                        }
                        1 -> {
                                result.getOrThrow()
                                throw KotlinNothingValueException()
                        }
                        else -> {
                                // Any other label means the object was resumed before invoke had
                                // started it.
                                throw IllegalStateException(
                                        "call to 'resume' before 'invoke' with coroutine"
                                )
                        }
                }
        }

        override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
                return FlowCollectorLambda(owner, completion as Continuation<Any?>) as Continuation<Unit>
        }

        override fun invoke(scope: Any?, continuation: Any?): Any? {
                return (create(scope, continuation as Continuation<*>) as FlowCollectorLambda)
                        .invokeSuspend(Result.success(Unit))
        }
}
