package unnamed

import com.mobile.auth.gatewayauth.TokenResultListener

/**
 * The carrier SDK's init-time listener: keeps the last environment-check result as JSON in
 * PhoneLoginConfig.tokenJson, which accelerateOneKeyLogin reads ("600024" = one-tap available).
 */
class AuthTokenResultListener(private val kind: Int) : TokenResultListener {
    override fun onTokenSuccess(ret: String) {
        LogUtil.i("PhoneLoginHelper", "checkEnv success: $ret")
        PhoneLoginConfig.tokenJson = ret
    }

    override fun onTokenFailed(ret: String) {
        LogUtil.i("PhoneLoginHelper", "checkEnv failed: $ret")
        PhoneLoginConfig.tokenJson = ret
    }
}
