/*
 * Logs in through a third-party platform. The URI-encoded code and optional body go to
 * Request.loginThirdPlatform. On success, PaySdk is notified and the refreshed user is handed to
 * the listener. On failure, the response is mapped to a localized message and reported through
 * onError.
 */
package com.tools.pay

import android.net.Uri
import androidx.annotation.Keep
import com.tools.pay.net.Request

@Keep
object PayAuth {
    @Keep
    const val LOGIN_TYPE_MOBILE = 14
    @Keep
    const val LOGIN_TYPE_XIAOMI = 10
    @Keep
    const val LOGIN_TYPE_HONOR = 9

    @Keep
    suspend fun login(
        type: Int,
        code: String,
        body: Map<String, Any?>? = null,
        listener: LoginListener?
    ) {
        // A null body is sent as an empty map.
        val result = Request.loginThirdPlatform(type, Uri.encode(code), body ?: emptyMap())
        if (result?.message?.isSuccess == true) {
            PaySdk.onLoginSuccess()
            // The user is queried again only after onLoginSuccess has run; a failed query is
            // reported as a failed login.
            val user = CacheTask.queryUser()
            if (user != null) {
                listener?.onSuccess(user)
            } else {
                // A login that succeeded but yielded no user is reported with code -1 and an empty
                // messageInfo.
                listener?.onError(-1, "", PaySdk.context.getString(R.string.pay_sdk_login_fail))
            }
        } else {
            val msg = PaySdk.context.getString(
                if (result?.message?.code == 300) {
                    // Only code 300 gets specific messages, chosen by messageInfo; every other
                    // failure, including a null result, uses the generic login-fail string.
                    when (result?.message?.messageInfo) {
                        "H3016" -> R.string.pay_sdk_login_conflict
                        "H3017" -> R.string.pay_sdk_login_both_vip
                        else -> R.string.pay_sdk_login_fail
                    }
                } else R.string.pay_sdk_login_fail
            )
            // A null result is reported as code -1 with an empty messageInfo.
            listener?.onError(result?.message?.code ?: -1, result?.message?.messageInfo.orEmpty(), msg)
        }
    }
}
