/*
 * Continuation that stores the value it is resumed with, sets the sign bit of state, and calls
 * SessionListLoader.fetchSessionCards again with itself so the suspended call continues.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * SessionListLoader.fetchSessionCards 挂起时使用的续体
 */
class ChatSendSuspendLambda(
    @JvmField val owner: SessionListLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)

    @JvmField
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets only the sign bit, so state 2 becomes Int.MIN_VALUE + 2.
        state = state or Int.MIN_VALUE

        return owner.fetchSessionCards(null, null, this)
    }
}
