package unnamed

import com.talmevan.kitcommon.log.LogHelper

/**
 * The debug menu's login batch: the steps a signed-in session goes through, run in one go — the
 * token refresh (or upgrade when no refresh token is kept), then the current user's info.
 */
class BatchLoginTask {
    suspend operator fun invoke() {
        val code = ContinuationOwner.refreshSession()
        val user = UserSessionManager.fetchUserInfo()
        LogHelper.e("DebugLogin", "batch login: token code=$code user=$user")
        ToastUtils2.showMessage(if (user != null) "login ok id=${user.id} vip=${user.isVip}" else "login failed code=$code")
    }
}
