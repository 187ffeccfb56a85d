/*
 * Receives results from the gateway auth SDK for one-key phone login and routes them to the
 * PhoneLoginHelper callbacks. On code 600001 it reports that the authorization page is shown and
 * sets isAccelerating. On code 600000 it stores the token, posts a MOBILE_ONE_CLICK login request
 * on the main dispatcher, and passes the response to OneKeyLoginResultHandler. Any failure other
 * than code 700000 reports a failure and opens direct login; 700000 is reported as the user
 * closing the page. isAccelerating picks which failure callback is used, and it is reset after
 * every failure.
 */
package unnamed

import android.app.Activity
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.api
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class PhoneLoginTokenListener(
    private val activity: Activity,
) : TokenResultListener {
    override fun onTokenSuccess(s: String) {
        // Any exception while parsing or handling goes to the catch below, which opens direct
        // login with the same argument 4.
        try {
            // Parse the token string
            val tokenRet = TokenRet.fromJson(s)
            LogUtil.i("PhoneLoginHelper", "tokenRet ${tokenRet.msg} ${tokenRet.code} ${tokenRet.token}")
            // The two success codes are checked separately; any other code does nothing here.
            if ("600001" == tokenRet.code) {
                PhoneLoginHelper.mPlCallback?.onOneKeyLoginPageShow()

                LogUtil.i("唤起授权页成功：$s")
                // Set here so that a later onTokenFailed reports onLoginFail instead of
                // onOneKeyLoginPageFail.
                PhoneLoginConfig.isAccelerating = true
            }
            if ("600000" == tokenRet.code) {
                LogUtil.i("获取token成功：" + s)

                PhoneLoginConfig.authToken = tokenRet.token
                val request = OneKeyLoginRequestBean()
                request.token = PhoneLoginConfig.authToken
                request.provider = "MOBILE_ONE_CLICK"

                // If Retrofit is not set up, no request is sent, yet the listener is still cleared
                // below.
                val service = PhoneLoginHelper.mRetrofit?.create(api::class.java)
                if (service != null) {
                    // The weak reference lets the coroutine avoid holding the activity. The
                    // activity is checked for finishing or destroyed before each use.
                    val activityRef = WeakReference(activity)
                    // The scope is created here and is not tied to any lifecycle, so the request
                    // runs to completion even if the activity goes away.
                    CoroutineScope(Dispatchers.Main).launch {
                        // A failed request is reported as "-1" and falls back to direct login; a
                        // response goes to OneKeyLoginResultHandler.
                        val response = try {
                            service.oneKeyLogin(request)
                        } catch (e: Exception) {
                            LogUtil.e("PhoneLoginHelper", "get Failure ${e.stackTraceToString()}")
                            PhoneLoginHelper.mPlCallback?.onLoginFail(
                                "one_key_login",
                                "save_account_and_token",
                                "-1",
                                e.stackTraceToString()
                            )
                            activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed }
                                ?.let { LoginLauncher().openDirectLogin(it, 4) }
                            return@launch
                        }
                        // A success is saved even when the activity is gone; only the fallback page needs it.
                        OneKeyLoginResultHandler(activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed }).invoke(response)
                    }
                }
                LogUtil.i("PhoneLoginHelper", "token = " + PhoneLoginConfig.authToken)

                // Cleared right after the request is launched, without waiting for the response.
                PhoneLoginConfig.authHelper?.setAuthListener(null)
            }
        } catch (e: Exception) {
            LogUtil.e("PhoneLoginHelper", "onTokenSuccess catch Exception " + e.message)
            e.printStackTrace()
            LoginLauncher().openDirectLogin(activity, 4)
        }
    }

    override fun onTokenFailed(s: String) {
        LogUtil.e("PhoneLoginHelper", "onTokenFailed：$s")
        // Loading is hidden before parsing, so it goes away on every failure path, including a
        // parse error.
        PhoneLoginConfig.authHelper?.hideLoginLoading()
        try {
            // Parse the token failure string
            val tokenRet = TokenRet.fromJson(s)
            // A null tokenRet or null code is not equal to 700000, so it takes the failure path
            // and is reported as -2 with an empty message.
            if ("700000" != tokenRet?.code) {
                // isAccelerating is set in onTokenSuccess after 600001, that is, once the auth
                // page has appeared; otherwise the failure is reported as the page failing to
                // show.
                if (PhoneLoginConfig.isAccelerating) {
                    PhoneLoginHelper.mPlCallback?.onLoginFail(
                        "one_key_login",
                        tokenRet?.code ?: "-2",
                        tokenRet?.code ?: "-2",
                        tokenRet?.msg ?: ""
                    )
                } else {
                    PhoneLoginHelper.mPlCallback?.onOneKeyLoginPageFail(
                        tokenRet?.code ?: "-2",
                        tokenRet?.msg ?: ""
                    )
                }

                LoginLauncher().openDirectLogin(activity, 4)
            } else {
                // 700000 is handled as a user close: no failure is reported and no direct login
                // page is opened.
                PhoneLoginHelper.mPlCallback?.onUserClose("one_key_login")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtil.e("PhoneLoginHelper", "onTokenFailed catch Exception：" + e.message)
            LoginLauncher().openDirectLogin(activity, 4)
        }

        // The reset and cleanup run after every failure, including parse errors.
        PhoneLoginConfig.isAccelerating = false
        PhoneLoginConfig.authHelper?.quitLoginPage()
        // Remove the auth listener
        PhoneLoginConfig.authHelper?.setAuthListener(null)
    }
}
