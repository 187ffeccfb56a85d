/*
 * Holds the suspension state for PresignStore.fetchPresignedUrl: the resume result, a label and a
 * string slot kept between suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchPresignContinuation(
    val owner: PresignStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var value: String? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    /**
     * On resume, this stores the result, sets the label's top bit and calls fetchPresignedUrl
     * again with this continuation.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return PresignStore.fetchPresignedUrl(owner, null, this)
    }
}
