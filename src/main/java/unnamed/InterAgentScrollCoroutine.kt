/*
 * Suspend body that scrolls the host InterAgentFragment back to its top.
 */
package unnamed

class InterAgentScrollCoroutine(private val host: InterAgentFragment) {

    suspend fun run() {
        host.scrollToTop()
    }
}
