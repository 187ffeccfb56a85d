/*
 * Carries the suspended state of ChatSyncManager.awaitConnected between resumptions: the elapsed
 * and delay counters, the last resumed result, and flag bits. On resume it stores the result,
 * marks stateBits, and calls awaitConnected again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * 连接与轮询
 *
 */
class PollContinuation2(
    @JvmField val owner: ChatSyncManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var elapsedMillis = 0L

    @JvmField
    var delayMillis = 0L

    @JvmField
    var lastResult: Any? = null

    @JvmField
    var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result.value
        // OR-ing in Int.MIN_VALUE sets only the sign bit and leaves the lower bits of stateBits
        // unchanged.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        // 以本续体重新进入挂起函数的状态机
        return (owner::awaitConnected as (Long, Continuation<Any?>) -> Any?)(0L, this)
    }
}
