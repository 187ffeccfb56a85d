/*
 * Asks the server to send a verification code to a phone number through the login Retrofit api,
 * with the loading state shown during the call. A missing Retrofit, a non-cancellation exception
 * or a null message all count as a network failure. Code 200 reports success and starts the
 * countdown. Any other code reports failure to the callback and shows a toast chosen by that code.
 */
package unnamed

import android.widget.Toast
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.PhoneNumBean
import com.callaren.phonelogin.data.api
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import kotlin.coroutines.cancellation.CancellationException

suspend fun sendVerifyCode(plVerifyInputFrag: PlVerifyInputFrag, phoneStr: String) {

    plVerifyInputFrag.showLoading()

    val phoneNumberBean = PhoneNumBean()
    phoneNumberBean.phoneNumber = phoneStr
    phoneNumberBean.countryCode = "86"
    LogUtil.d("PhoneLoginHelper", "get-verify:${phoneNumberBean.phoneNumber}")

    val getVerifyResult = try {
        //获取验证码
        PhoneLoginHelper.mRetrofit?.create(api::class.java)
            ?.getVerify(phoneNumberBean)
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        null
    }
    // -100 appears only in this log line, when there is no result or no message.
    LogUtil.d("PhoneLoginHelper", "getVerifyResultCode:${getVerifyResult?.message?.code ?: -100}")
    val message = getVerifyResult?.message
    if (message == null) {
        Toast.makeText(
            plVerifyInputFrag.requireContext(),
            R.string.str_pl_verify_fail,
            Toast.LENGTH_SHORT
        ).show()
        // The "-1" codes with "net_err" tell the callback that no server reply arrived, unlike the
        // server codes passed below.
        PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail("-1", "-1", "net_err")
    } else {
        if (message.code == 200) {
            Toast.makeText(
                plVerifyInputFrag.requireContext(),
                R.string.str_pl_verify_suc,
                Toast.LENGTH_SHORT
            ).show()
            //获取验证码成功
            PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeSuc()
            //启动倒计时
            plVerifyInputFrag.startCountDown()
        } else {
            //获取验证码失败
            PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail(
                "${message.code}",
                message.messageInfo ?: "",
                ""
            )
            // Each of the two listed codes maps to its own string. 401 gets a specific string only
            // when messageInfo equals that exact token, and every other case falls back to the
            // generic failure string.
            Toast.makeText(
                plVerifyInputFrag.requireContext(),
                when (message.code) {
                    9114 -> R.string.str_pl_verify_frequent_sending
                    9115 -> R.string.str_pl_phone_format_err
                    401 -> {
                        if (message.messageInfo == "H4002")
                            R.string.str_pl_verify_time_space_short_text
                        else
                            R.string.str_pl_verify_fail
                    }

                    else -> {
                        R.string.str_pl_verify_fail
                    }
                },
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    // Reached after any of the three outcomes above, so the loading state is cleared for both
    // failure and success.
    plVerifyInputFrag.hideLoading()
}
