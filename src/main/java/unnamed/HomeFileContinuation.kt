/*
 * Saves the suspended state of ClawFileCache.openFile, which is the file, context, last result and
 * label. Resuming rethrows a failure or stores the result, sets the label's sign bit and calls
 * openFile again with this frame.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class HomeFileContinuation(
    val owner: ClawFileCache,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var file: HomeFileBean? = null
    var context: Context? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        this.label = this.label or Int.Companion.MIN_VALUE
        return owner.openFile(null, null, null, this)
    }
}
