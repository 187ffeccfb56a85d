package unnamed

import com.talmevan.kitcommon.log.LogHelper

/**
 * The debug menu's token auth flow: refresh with the kept refresh token, else upgrade the access
 * token; shows the server's code (500 when neither token is kept or the call fails).
 */
class AuthFlowTask {
    suspend operator fun invoke() {
        val code = ContinuationOwner.refreshSession()
        LogHelper.e("DebugAuth", "auth flow code=$code")
        ToastUtils2.showMessage("auth flow code=$code")
    }
}
