/*
 * Continuation used while CacheManager.dispatch is suspended. On resume it stores the result, sets
 * the top bit of label, calls dispatch again with null arguments and itself, and returns whatever
 * dispatch returns.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DispatchContinuation2(val dispatcher: CacheManager, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
        var owner: CacheManager? = null
        var name: String? = null
        var result: Any? = null
        var label: Int = 0

        override fun invokeSuspend(result: Any?): Any? {
            this.result = result
            this.label = this.label or Integer.MIN_VALUE
            return dispatcher.dispatch(null, null, this)
        }
    }
