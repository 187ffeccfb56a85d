/*
 * Launches two child coroutines for the same page and returns without waiting for either.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchLambda(private val owner: ClawMemoryPage) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = CollectSuspendLambda(owner))
        scope.launch { CollectStateCoroutine(owner).collect() }
    }
}
