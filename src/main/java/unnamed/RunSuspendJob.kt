/*
 * Suspend function object that runs the owner's sync loop and ignores the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RunSuspendJob(
    private val owner: ClawChatViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ClawChatViewModel.runSyncLoop(owner)
    }
}
