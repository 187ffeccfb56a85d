/*
 * Restarts the user session refresh, passing true, inside a coroutine.
 */
package unnamed

class EnableFeatureLambda {

  suspend fun run() {
    UserSessionManager.restartRefresh(true)
  }
}
