/*
 * Turns an HTTP call into a suspend function result. The caller's continuation is taken from the
 * last argument and wrapped in a cancellable waiter. The call is enqueued with a callback that
 * completes the waiter. The method returns either the finished value or COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended
import okhttp3.Call

/**
 * 文件作用：实现挂起函数调用适配逻辑。
 */
class SuspendCallMethod(
    requestSpec: RequestSpec,
    callFactory: Call.Factory,
    responseConverter: ResponseConverter,
    private val callAdapter: Adapter,
) : CallMethod(requestSpec, callFactory, responseConverter) {
    override fun adapt(httpCall: HttpCall, args: Array<out Any?>): Any? {
        val call = callAdapter.adapt(httpCall) as ApiCall
        @Suppress("UNCHECKED_CAST")
        val continuation = args[args.size - 1] as Continuation<Any?>
        return try {
            val waiter = CancellableWaiter(1, continuation.intercepted())
            waiter.initCancellability()
            // Cancelling the coroutine also cancels the HTTP call.
            waiter.invokeOnCancellation { call.cancel() }
            call.enqueue(CallbackAdapter2(waiter, 2))
            val result = waiter.getResult()
            if (result === COROUTINE_SUSPENDED) {
                // Reports the suspension to coroutine debug probes when the result is not yet
                // ready.
                probeCoroutineSuspended(continuation)
            }
            result
        } catch (e: Exception) {
            // Exceptions thrown while setting up the call are passed to dispatchError instead of
            // being thrown to the caller.
            CommonUtils3.dispatchError(continuation, e)
        }
    }
}
