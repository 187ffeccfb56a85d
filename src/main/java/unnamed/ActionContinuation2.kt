/*
 * Carries the locals of a suspended ClawAgentManager.syncAgent(false, …) call between suspensions.
 * The fields hold that call's state, and each resume stores the result and calls syncAgent again
 * with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class ActionContinuation2(
    val owner: ClawAgentManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var manager: ClawAgentManager? = null
    var key: String? = null
    var value: Any? = null
    var flagRef: Ref.BooleanRef? = null
    var resultRef: Ref.ObjectRef<Any?>? = null
    var ref: nh0? = null
    var enabled = false
    var result: Any? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit lets syncAgent tell a resume apart from a first call.
        this.label = this.label or Integer.MIN_VALUE
        return owner.syncAgent(false, this)
    }
}
