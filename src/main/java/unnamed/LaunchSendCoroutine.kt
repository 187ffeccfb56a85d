/*
 * Starts the multi-solve background block in the given scope, then uploads the command and output
 * and solves them here.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LaunchSendCoroutine(
    private val repository: SessionManagerMultiSolve,
    private val command: String,
    private val output: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        CoroutineLauncher.launch(scope, block = MultiSolveBackgroundCoroutine(repository))
        repository.uploadAndSolve(command, output)
    }
}
