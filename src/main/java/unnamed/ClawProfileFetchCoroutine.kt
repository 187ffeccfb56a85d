/*
 * Saves targetUid as the selected claw profile on the server, applies the returned profile locally
 * and calls onSuccess only when that profile was applied.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawProfileBean
import com.solrodor.kmzs.bean.ClawProfilePrefsBody
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException

internal suspend fun ClawProfileFetchCoroutine(
    targetUid: String,
    onSuccess: (() -> Unit)?
) {
    val uid = UserDbManager.currentUid()
    val mutex = UserProfileManager.mutex
    // The uid is captured before the request and checked again under the lock afterwards, so a
    // logout or account switch during the call discards the response.
    mutex.lock()
    try {
        UserProfileManager.switchUid(uid)
    } finally {
        mutex.unlock(null)
    }
    val resp = try {
        NetworkInterceptorConfig.instance.apiService().saveClawProfilePrefs(ClawProfilePrefsBody(selectedProfileId = targetUid)) as ApiResData
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine still stops, while any other error becomes a
        // null response.
        if (t is CancellationException) throw t
        LogHelper
        null
    }
    var successMarked = false
    mutex.lock()
    try {
        if (UserSessionManager.isLoggedIn() && UserProfileManager.currentUid == uid) {
            if (resp != null && resp.isSus()) {
                UserProfileManager.applyProfile(uid, resp.result as ClawProfileBean)
                successMarked = true
            }
        }
    } finally {
        mutex.unlock(null)
    }
    if (successMarked) {
        onSuccess?.invoke()
    }
}
