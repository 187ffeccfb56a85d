/*
 * Runs a suspending block under a time limit and returns null if this call's own limit expires
 * first. setupTimeout arms the timer through the context's delay source, registers the handle for
 * disposal with the coroutine, starts the block directly, and settles an immediate result.
 * runOrNullOnTimeout builds the TimeoutCoroutine around the caller's continuation and turns only
 * its own timeout exception into null.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object CoroutineTimeouts {
    // 注册超时回调后在 coroutine 中启动 block；因自身超时而失败时返回原结果
    fun setupTimeout(coroutine: TimeoutCoroutine, block: suspend TimeoutCoroutine.() -> Any?): Any? {
        // The coroutine itself is passed as the timeout target, and the returned handle is
        // registered against it through DisposeOnCompletion.
        val handle = Coroutines.findDelay(coroutine.continuation.context)
            .invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
        ErrorReporter.registerDisposal(coroutine, false, DisposeOnCompletion(0, handle))
        val result = try {
            block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
        } catch (e: Throwable) {
            ExceptionalResult(false, e)
        }
        // A suspended block completes later through the coroutine, so nothing more is settled
        // here.
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        if (state === JobStates.completingWaiting) return COROUTINE_SUSPENDED
        if (state is ExceptionalResult) {
            val cause = state.cause
            // A TimeoutCancelException from some other coroutine, such as an enclosing timeout, is
            // rethrown instead of being treated as this call's expiry.
            if (cause !is TimeoutCancelException || cause.coroutine !== coroutine) throw cause
            // When the failure is this call's own timeout, the block's raw outcome is used: its
            // exception if it threw, otherwise its value.
            if (result is ExceptionalResult) throw result.cause
            return result
        }
        return JobStates.unboxState(state)
    }

    suspend fun <T> runOrNullOnTimeout(timeMillis: Long, block: suspend TimeoutCoroutine.() -> T): T? {
        // A limit of zero or less returns null at once and never runs the block.
        if (timeMillis <= 0L) return null
        var coroutine: TimeoutCoroutine? = null
        try {
            return suspendCoroutineUninterceptedOrReturn<T?> { continuation ->
                val timeoutCoroutine = TimeoutCoroutine(timeMillis, continuation)
                coroutine = timeoutCoroutine
                setupTimeout(timeoutCoroutine, block)
            }
        } catch (cause: TimeoutCancelException) {
            // The identity check separates this call's timeout from one raised by a nested or
            // outer call.
            if (cause.coroutine === coroutine) return null
            throw cause
        }
    }
}
