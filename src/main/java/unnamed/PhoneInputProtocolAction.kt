/*
 * A no-argument action that marks the protocol agreement as selected and reports the check to the
 * login callback. In mode 0 it then calls onLoginHuaweiLogin with "sms_login"; in any other mode
 * it submits the phone number.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

class PhoneInputProtocolAction(
    private val frag: PlPhoneInputFrag,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    private fun perform() {
        when (mode) {
            0 -> {
                // With a null viewBinding the checkbox is skipped, but the callback calls still
                // run.
                frag.viewBinding?.multipleIvAgree?.isSelected = true
                PhoneLoginHelper.mPlCallback?.onProtocolCheckChanged(true)
                PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin("sms_login")
            }
            else -> {
                frag.viewBinding?.multipleIvAgree?.isSelected = true
                PhoneLoginHelper.mPlCallback?.onProtocolCheckChanged(true)
                frag.submitPhone()
            }
        }
    }
}
