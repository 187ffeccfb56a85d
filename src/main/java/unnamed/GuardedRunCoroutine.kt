/*
 * Flushes pending replies and then ensures the agent, returning at once if another call holds the
 * mutex; pausedState stays true throughout and is reset before unlocking, even on failure.
 */
package unnamed

suspend fun guardedRun() {
    if (ClawAgentManager.releaseMutex.tryLock(null) == false) return
    ClawAgentManager.pausedState.value = true
    try {
        ChatSyncManager.flushPendingReplies()
        ClawAgentManager.ensureAgent()
    } finally {
        ClawAgentManager.pausedState.value = false
        ClawAgentManager.releaseMutex.unlock(null)
    }
}
