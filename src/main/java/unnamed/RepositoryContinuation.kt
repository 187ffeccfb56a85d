/*
 * Holds the suspended state of SlidesExportManager.fetchUserPreference. On resume it stores the
 * result, sets label's sign bit, and calls that method again with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RepositoryContinuation(
    val repository: SlidesExportManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        this.result = o
        this.label = this.label or Int.MIN_VALUE
        return repository.fetchUserPreference(this)
    }
}
