/*
 * Coroutine body that shows the retry toast, then emits a list state into the view model's feed:
 * mode 1 sends ShowLoadingList, any other mode sends ShowMsgList with false, both carrying the
 * current list.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class RetryInfoSuspendLambda2(val mode: Int, private val viewModel: CounterState2, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows if the coroutine was resumed with a failure.
        result.getOrThrow()
        ToastUtils2.showResource(R.string.string_retry_info)
        if (mode == 1) {
            viewModel.feed.emit(ShowLoadingList(viewModel.list))
        } else {
            viewModel.feed.emit(ShowMsgList(viewModel.list, false))
        }
        return Unit
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        return RetryInfoSuspendLambda2(mode, viewModel, completion as Continuation<Any?>)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // Builds a fresh copy through create and runs its body at once with a Unit result.
        return (create(scope, completion as Continuation<*>) as RetryInfoSuspendLambda2).invokeSuspend(Result.success(Unit))
    }
}
