/*
 * Flushes logs, then launches the SseCollectLambda job on the scope and runs a step with a
 * 30-second timeout. If the scope is active and the owner is running and unpaused, it polls once.
 * Finally it waits for the job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ChatSyncLambda(
    private val owner: ScopedJobController,
) {
    suspend fun run(scope: CoroutineScope) {
        owner.logListener.flushLogs()
        val controller = ChatUtils.createDefault()
        val syncJob = CoroutineLauncher.launch(scope) {
            SseCollectLambda(controller, owner).invoke()
        }
        CoroutineTimeouts.runOrNullOnTimeout(
            RunStepLambda(controller),
            30_000L,
        )
        if (CoroutineScopes.isScopeActive(scope) && owner.running && !owner.paused) {
            ChatSyncManager.instance.pollOnce()
        }
        syncJob.awaitCompletion()
    }
}
