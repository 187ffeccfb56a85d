/*
 * Handles a one-key login result. Message code 200 saves the login, reports success to the
 * PhoneLoginHelper callback and closes the auth page. Any other result reports a failure, using
 * the server code and message when a code is present and a network error otherwise. It then opens
 * the direct login page and also closes the auth page.
 */
package unnamed

import android.app.Activity
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.LoginResultBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import com.callaren.phonelogin.page.PlNoteLoginActivity

/**
 * 一键登录结果回调。
 */
internal class OneKeyLoginResultHandler(
    private val activity: Activity?
) : (OneKeyLoginResultBean<LoginResultBean?>?) -> Unit {

    override fun invoke(result: OneKeyLoginResultBean<LoginResultBean?>?) {
        LogUtil.info("成功 = $result} ")

        // A null result, a null message or any code other than 200 takes the failure path.
        if (result != null && result.message?.code == 200) {
            LogUtil.log(
                "PhoneLoginHelper",
                "onTokenSuccess onSuccess and refresh"
            )
            // The result is saved before the success callback runs and before the auth page
            // closes.
            val loginResult = result.result as LoginResultBean
            PhoneLoginHelper.saveLoginResult(loginResult)
            PhoneLoginHelper.mPlCallback?.onLoginSuccess(
                "one_key_login",
                result.result as LoginResultBean
            )
            PhoneLoginConfig.authHelper?.quitLoginPage()
        } else {
            // A present code means the server replied; code and messageInfo are sent as strings,
            // so 401 becomes "401".
            if (result?.message?.code != null) {
                LogUtil.log(
                    "PhoneLoginHelper",
                    "onTokenSuccess onSuccess fail ${result?.message}"
                )
                PhoneLoginHelper.mPlCallback?.onLoginFail(
                    "one_key_login",
                    result?.message?.code.toString(),
                    result?.message?.messageInfo.toString(),
                    ""
                )
            } else {
                // Reached when the result or its code is null, and reported with fixed "-1" values
                // and "net_err".
                LogUtil.log(
                    "PhoneLoginHelper",
                    "onTokenSuccess onSuccess fail NET_ERR_CODE"
                )
                PhoneLoginHelper.mPlCallback?.onLoginFail(
                    "one_key_login",
                    "-1",
                    "-1",
                    "net_err"
                )
            }
            // 运营商登录失败 → 跳直接登录页
            val listener = PhoneLoginConfig.listener
            // Both failure cases open direct login with argument 4.
            LoginLauncher().openDirectLogin(
                activity,
                4
            )
            // Closed after the direct login page has been launched.
            PhoneLoginConfig.authHelper?.quitLoginPage()
        }
    }
}
