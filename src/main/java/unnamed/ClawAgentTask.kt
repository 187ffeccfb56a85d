package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Background work of the claw agent store started from the workbench: kind 2 loads the model list
 * again (the model chip's retry), keeping the models already loaded if it fails.
 */
class ClawAgentTask(
    @Suppress("unused") private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClawAgentManager.fetchModels(UserDbManager.currentUid(), background = false, preserveExisting = true)
    }
}
