package unnamed

internal class ResumeLambda2 {
    /**
     * Resuming runs a single sync pass on the shared agent manager.
     */
    suspend fun resume() {
        ClawAgentManager.instance.syncOnce()
    }
}
