/*
 * Refetches user info and, only when that returns non-null, sets the login state to 1, with
 * setValue on the main thread and postValue elsewhere.
 */
package unnamed

import android.os.Looper

/**
 * 重新拉取个人信息，拉取成功后将 [UserSessionManager.loginState] 置为 1。
 */
suspend fun refreshLoginState() {
    UserSessionManager.fetchUserInfo() ?: return
    val mainThreadRefreshWorkBase = Looper.getMainLooper().thread === Thread.currentThread()
    if (mainThreadRefreshWorkBase) {
        UserSessionManager.loginState.setValue(1)
    } else {
        UserSessionManager.loginState.postValue(1)
    }
}
