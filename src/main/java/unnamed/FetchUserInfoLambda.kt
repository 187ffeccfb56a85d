/*
 * Requests user info once, ignoring its result and any exception thrown.
 */
package unnamed

class FetchUserInfoLambda {

    suspend fun invokeSuspend() {
        runCatching { UserSessionManager.fetchUserInfo() }
    }
}
