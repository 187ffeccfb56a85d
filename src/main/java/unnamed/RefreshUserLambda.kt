/*
 * Marks the stored user info as ACTIVE and saves it, clears the session cache when it belongs to a
 * different owner, then notifies the activity. After that it waits 1.5 s and restarts the refresh;
 * the wait and restart happen even when there is no user info.
 */
package unnamed

internal class RefreshUserLambda(private val owner: MainActivity2) {
    suspend fun refreshUser() {
        val info = UserSessionManager.getUserInfo()
        if (info != null) {
            info.membershipStatus = "ACTIVE"
            UserStore.getInstance().saveUserInfo(info)
            // Reset the cached data when it no longer matches the current owner
            if (SessionCache.cachedOwner.isNotBlank() || !SessionCache.cachedKey.isNullOrBlank()) {
                if (OwnerRegistry.currentOwner() != SessionCache.cachedOwner) {
                    SessionCache.cachedKey = null
                    SessionCache.cachedOwner = ""
                    SessionCache.cachedValue = null
                }
            }
            owner.onMembershipUpdated()
        }
        Coroutines.delay(1500L)
        UserSessionManager.restartRefresh(true)
    }
}
