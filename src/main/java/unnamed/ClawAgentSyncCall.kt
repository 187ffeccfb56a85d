/*
 * Each resume call runs one ClawAgentManager sync pass.
 */
package unnamed

internal class ClawAgentSyncCall {
    suspend fun resume() {
        ClawAgentManager.instance.syncOnce()
    }
}
