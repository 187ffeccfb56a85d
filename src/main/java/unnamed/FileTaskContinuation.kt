/*
 * Holds the suspension state for ClawFileCache.downloadToCache, keeping source file, target file
 * and label across suspensions; on resume it stores the result and calls downloadToCache again
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FileTaskContinuation(
    private val owner: ClawFileCache,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var sourceFile: File? = null
    var targetFile: File? = null
    var label: Int = 0

    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.downloadToCache(null, null, null, this)
    }
}
