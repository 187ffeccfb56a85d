/*
 * Keeps the suspended state, context and last result of ShareImgManager.prepareImage; each resume
 * stores the result and calls prepareImage again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContextContinuationImpl(val instance: ShareImgManager, completion: Continuation<Any?>) : ContinuationImpl(completion) {

    var context: Context? = null
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags a resumption, and the lower bits keep the earlier state.
        state = state or Integer.MIN_VALUE
        return instance.prepareImage(null, null, null, this)
    }
}
