/*
 * Under the agent mutex, restarts a flagged provisioning that nothing polls; if no poll was
 * active, resyncs the agent when provisioning or pending state is set.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

suspend fun JobCancelCoroutine() {
    val _existingPoll = ClawAgentManager.mutex.withLock {
        val provisioning = ClawAgentManager.isProvisioning
        val pollActive = ClawAgentManager.pollJob?.isActive == true
        // Provisioning is flagged but nothing is polling for it
        if (provisioning && !pollActive) ClawAgentManager.recoverProvisioning()
        pollActive
    }
    if (!_existingPoll) {
        val _shouldResume = ClawAgentManager.mutex.withLock {
            ClawAgentManager.isProvisioning || ClawAgentManager.pendingState.value
        }
        if (_shouldResume) ClawAgentManager.syncAgent(true)
    }
}
