package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class ViewModelCollectSuspendLambda(
    private val owner: ViewModelHost,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before starting, 1 while suspended in collect; any other value is rejected.
     */
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val presenter = owner
                val shared = presenter.viewModel.eventFlow
                val adapter = FlowCollectorAdapter2(presenter, 0)
                // Set before collecting, so a later resume lands in branch 1.
                label = 1
                // If collect finishes without suspending, control falls through to the throw
                // below.
                if (suspend { shared.flow.collect(adapter) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Resumed after suspending; a failure such as cancellation is rethrown here.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The collected flow never completes normally.
        throw KotlinNothingValueException()
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        return ViewModelCollectSuspendLambda(owner, completion as Continuation<Any?>)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as ViewModelCollectSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
