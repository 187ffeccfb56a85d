@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for StoreVisitApi.fetchRecordsByIds; the sign bit of label tells it to resume.
class ECallContinuation(
    @JvmField val owner: StoreVisitApi,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw value, so a failed call is handed on in its boxed form without being
        // thrown here.
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.fetchRecordsByIds(null as List<String>?, this)
    }
}
