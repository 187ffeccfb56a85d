/*
 * Suspends until the given ClawAgentManager's awaitUsable call returns, passing its result
 * through.
 */
package unnamed

suspend fun AwaitUsableContinuation(manager: ClawAgentManager) = manager.awaitUsable()
