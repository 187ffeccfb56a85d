/*
 * Submits an SMS code as a MOBILE_SMS login for the given phone with country code "86", showing
 * loading while it runs. If the request throws or no Retrofit client exists, the result is null
 * and is reported as net_err. Code 200 with a result saves it, notifies success and closes the
 * login screens. Any other code is reported with the server's code and message.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.LoginResultBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import com.callaren.phonelogin.data.PhoneNumBean
import com.callaren.phonelogin.data.api
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import kotlin.coroutines.cancellation.CancellationException

/**
 * 提交验证码，调接口登录
 */
internal suspend fun submitSmsLogin(
    frag: PlVerifyInputFrag,
    token: String,
    phone: String,
) {
    frag.showLoading()
    val request = OneKeyLoginRequestBean().apply {
        this.provider = "MOBILE_SMS"
        this.token = token
        this.additionalParams = PhoneNumBean().apply {
            this.phoneNumber = phone
            this.countryCode = "86"
        }
    }
    LogUtil.log("PhoneLoginHelper", "submitVerify:${request.additionalParams.phoneNumber}")

    // Cancellation is rethrown so the coroutine can still be cancelled. Any other exception
    // becomes null.
    val loginResult: OneKeyLoginResultBean<LoginResultBean?>? = try {
        PhoneLoginHelper.mRetrofit?.create(api::class.java)?.smsLogin(request)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    // -100 is logged when no code came back.
    LogUtil.log("PhoneLoginHelper", "checkVerifyCode:${loginResult?.message?.code ?: -100}")

    val message = loginResult?.message
    if (loginResult != null && message != null) {
        val code = message.code
        val result = loginResult.result
        // A 200 without a result still counts as a failure.
        if (code == 200 && result != null) {
            PhoneLoginHelper.saveLoginResult(result)
            PhoneLoginHelper.mPlCallback?.onLoginSuccess("sms_login", result)
            // Errors while closing the auth page or finishing the activity are swallowed, for
            // example requireActivity throwing once the fragment is detached.
            try {
                PhoneLoginConfig.authHelper?.quitLoginPage()
                frag.requireActivity().finish()
            } catch (e: Exception) {
                // ignore
            }
        } else {
            PhoneLoginHelper.mPlCallback?.onLoginFail(
                "sms_login", code.toString(), loginResult.message?.messageInfo.toString(), ""
            )
        }
    } else {
        PhoneLoginHelper.mPlCallback?.onLoginFail("sms_login", "-1", "-1", "net_err")
    }
    // Not reached when cancellation was rethrown, so loading then stays visible.
    frag.hideLoading()
}
