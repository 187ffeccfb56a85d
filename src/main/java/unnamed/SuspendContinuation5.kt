/*
 * Keeps the owner and the SyncItem being applied across a suspension, and result receives the
 * resumed value. invokeSuspend stores that value, sets the sign bit of label to mark a resumption,
 * and re-enters applySyncItem with a null item so the saved state is used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state of [ChatSession.applySyncItem]. */
class SuspendContinuation5(@JvmField val session: ChatSession, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    var owner: ChatSession? = null

    @JvmField
    var value: SyncItem? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return session.applySyncItem(null, this)
    }
}
