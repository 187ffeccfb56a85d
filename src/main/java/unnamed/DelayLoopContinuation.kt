@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DelayLoopContinuation : ContinuationImpl {
    val owner: ChatSyncManager
    /**
     * index and iterator keep their values across suspensions, so a resumed call starts from them.
     */
    var index: Long = 0

    var iterator: Iterator<*>? = null

    var value: Any? = null

    /** Label of the suspension point to resume at; the sign bit marks a resumed call */
    var state = 0

    constructor(owner: ChatSyncManager, completion: Continuation<Any?>?) : super(completion) {
        this.owner = owner
    }

    /**
     * The stored result and set sign bit let reconcileConversations tell a resumption from a first
     * call.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        this.state = this.state or (Integer.MIN_VALUE)
        return owner.reconcileConversations(null, 0L, this)
    }
}
