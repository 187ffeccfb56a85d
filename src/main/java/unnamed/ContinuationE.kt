// ContinuationImpl and Result.value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationE(val owner: ChatSyncManager, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var serializableArg: Serializable? = null
    var objectArg: Any? = null
    var stateArg: nh0? = null
    var flagArg: Boolean = false
    var result: Any? = null
    var label = 0
    /**
     * Stores the resume value, then re-enters storeConversationMessages with null, null and false,
     * passing this object as its continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The or sets only the sign bit and keeps the low bits, so a label of 2 becomes
        // Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        return owner.storeConversationMessages(null, null, false, this);
    }
}
