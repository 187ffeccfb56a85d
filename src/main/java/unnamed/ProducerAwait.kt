/*
 * Suspends inside a producer until its channel closes, then runs a cleanup block.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

object ProducerAwait {

    @JvmStatic
    suspend fun awaitClose2(scope: ProducerScope<*>, block: () -> Unit){
        // Identity check: the caller's Job must be the producer scope itself.
        if (coroutineContext[Job] !== scope)
            throw IllegalStateException("awaitClose() can only be invoked from the producer context")
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                scope.invokeOnClose { cont.resume(Unit) }
            }
        } finally {
            // Runs on a normal close and also when the wait is cancelled.
            block()
        }
    }
}
