/*
 * Handles clicks on the SMS login screen, and mode selects the action: 0 closes the screen, 1
 * toggles privacy agreement, and any other value starts the Huawei login, which needs agreement
 * first when the privacy-dialog flag is set.
 */
package unnamed

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag

internal class PlNoSmsClickListener(
    private val fragment: PlNoSmsFrag,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Any exception from the close callback or from finishing the activity is caught,
                // so a close click cannot crash.
                try {
                    PhoneLoginHelper.mPlCallback?.onUserClose("sms_login")
                    fragment.requireActivity().finish()
                } catch (e: Exception) {
                }
            }
            1 -> {
                // The view's selected state acts as the checkbox, and the fragment and
                // PhoneLoginHelper copy it so all three agree.
                v.isSelected = !v.isSelected
                fragment.isAgreed = v.isSelected
                PhoneLoginHelper.smsPrivacyState = fragment.isAgreed
            }
            else -> {
                // Without the dialog flag, login starts whether or not the user has agreed.
                if (PhoneLoginHelper.mShowPrivateDialogForHuawei) {
                    if (fragment.isAgreed) {
                        PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin("sms_login")
                    } else {
                        // Privacy terms not accepted yet: ask for confirmation first
                        PrivacyDialog(fragment.requireContext()) { ImageLoadCallback3(10, fragment).invoke() }.show()
                    }
                } else {
                    PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin("sms_login")
                }
            }
        }
    }
}
