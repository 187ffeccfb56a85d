/*
 * Adapts a String callback into resuming a coroutine, wrapping the value twice because the
 * continuation itself expects a Result.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

class ContinuationResumer(private val continuation: CancellableContinuation<Result<String>>) : Function1<String, Unit> {

    override fun invoke(s: String) {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(Result.success(s)))
        }
    }
}
