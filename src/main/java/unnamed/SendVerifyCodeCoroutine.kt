/*
 * Requests an SMS verification code for a phone number from the phone-input fragment. It shows
 * loading, calls `getVerify` through `PhoneLoginHelper`'s Retrofit, and then branches on the
 * response code. The branches show a toast, notify `mPlCallback` and, on success, navigate on with
 * the extra phone in a bundle. Loading is hidden once either branch finishes.
 */
package unnamed

import android.os.Bundle
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.PhoneNumBean
import com.callaren.phonelogin.data.api
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.coroutines.cancellation.CancellationException

internal class SendVerifyCodeCoroutine(
    private val fragment: PlPhoneInputFrag,
    private val phoneNumber: String,
    private val extraPhone: String,
) {
    suspend fun run() {
        fragment.showLoading()
        val phoneNumBean = PhoneNumBean().apply {
            phoneNumber = this@SendVerifyCodeCoroutine.phoneNumber
            countryCode = "86"
        }
        LogUtil.d("PhoneLoginHelper", "phone-get-verify:" + phoneNumBean.phoneNumber)

        val resultBean = try {
            // A null `mRetrofit` also yields null, taking the same path as a failed request.
            PhoneLoginHelper.mRetrofit?.create(api::class.java)?.getVerify(phoneNumBean)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

        LogUtil.d(
            "PhoneLoginHelper",
            "phone-getVerifyResultCode:" + (resultBean?.message?.code ?: -100)
        )

        resultBean?.message?.let { message ->
            when (val code = message.code) {
                200 -> {
                    Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_suc, Toast.LENGTH_SHORT).show()
                    PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeSuc()
                    // Navigation errors are swallowed, so the success toast and callback already
                    // issued still stand.
                    try {
                        val navController = fragment.findNavController()
                        val bundle = Bundle()
                        bundle.putString("extra_phone", extraPhone)
                        navController.navigate(
                            R.id.pn_power_to_target_survey,
                            bundle
                        )
                    } catch (e: Exception) {

                    }

                }

                else -> {
                    // The callback receives the server code as text and `messageInfo`, or empty
                    // when null.
                    PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail(
                        code.toString(),
                        message.messageInfo ?: "",
                        "",
                    )
                    // The code picks the toast: 9114 and 9115 have their own texts, and 401 with
                    // `messageInfo` "H4002" gets the time-space text. For example, 401 with any
                    // other `messageInfo` falls back to the generic failure text, like any
                    // unlisted code.
                    val toastRes = when (code) {
                        9114 -> R.string.str_pl_verify_frequent_sending
                        9115 -> R.string.str_pl_phone_format_err
                        401 -> {
                            if (message.messageInfo == "H4002") {
                                R.string.str_pl_verify_time_space_short_text
                            } else {
                                R.string.str_pl_verify_fail
                            }
                        }

                        else -> R.string.str_pl_verify_fail
                    }
                    Toast.makeText(fragment.requireContext(), toastRes, Toast.LENGTH_SHORT).show()
                }
            }
        } ?: run {
            // This runs when `resultBean` or its message is null.
            Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_fail, Toast.LENGTH_SHORT).show()
            // The "-1" codes with `net_err` let the callback tell a missing response apart from a
            // server error code.
            PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail("-1", "-1", "net_err")
        }
        fragment.hideLoading()
    }
}
