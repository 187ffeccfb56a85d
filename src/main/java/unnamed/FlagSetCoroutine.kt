/*
 * Suspends while ClawAgentManager syncs the agent, passing false.
 */
package unnamed

suspend fun startClawAgent() {
    ClawAgentManager.syncAgent(false)
}
