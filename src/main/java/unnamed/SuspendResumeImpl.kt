/*
 * Carries the state for SessionManagerAgent.loadChatContents between suspensions. Each resume
 * stores the result, sets the sign bit of labelBits, and calls loadChatContents again with this
 * same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendResumeImpl(owner: SessionManagerAgent, completion: Continuation<Any?>) : ContinuationImpl(completion) {
    val outer: SessionManagerAgent
    var spilledAgent: SessionManagerAgent? = null
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0

    init {
        this.outer = owner
    }

    override fun invokeSuspend(it: Result<Any?>): Any? {
        this.result = it
        this.labelBits = this.labelBits or Integer.MIN_VALUE
        return this.outer.loadChatContents(this)
    }
}
