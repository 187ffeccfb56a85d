/*
 * Starts two coroutines in this scope, one per lambda, without waiting for either.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.ScopeLauncher(owner: HomePreloadViewModel) {
    launch(block = DispatchedLoadLambda(owner))
    launch(block = LaunchIoCoroutine(owner))
}
