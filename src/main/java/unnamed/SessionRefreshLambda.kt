/*
 * Asks the shared ChatSyncManager instance to ensure a stream session.
 */
package unnamed

class SessionRefreshLambda {
    suspend fun run() {
        ChatSyncManager.instance.ensureStreamSession()
    }
}
