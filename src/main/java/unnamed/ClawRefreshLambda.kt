/*
 * When invoked with a scope it awaits the repository's refreshWithDelay; the scope itself is not
 * used.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ClawRefreshLambda(
    private val repository: ClawRefreshRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.refreshWithDelay()
    }
}
