/*
 * Continuation state for ClawChatViewModel.sendMessage. On resume it stores the result, sets
 * label's sign bit and calls sendMessage again, passing itself and nulls for every other argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * ClawChatViewModel 挂起函数的续体, 恢复时记录结果并重新进入该函数
 */
class DelegatingContinuation constructor(
    val target : ClawChatViewModel,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        label = label or Int.MIN_VALUE
        return target.sendMessage(null, null, null, null, null, this)
    }
}
