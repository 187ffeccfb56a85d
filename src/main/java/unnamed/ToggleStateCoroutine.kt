/*
 * Its only step calls UserSessionManager.restartRefresh with false as the argument.
 */
package unnamed

class ToggleStateCoroutine {
    suspend fun run() {
        UserSessionManager.restartRefresh(false)
    }
}
