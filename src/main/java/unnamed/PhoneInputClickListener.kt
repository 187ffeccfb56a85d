/*
 * Handles three clicks on the phone-input page, chosen by action. Action 0 reports a user close
 * and finishes the activity, and action 1 starts the Huawei login. Any other value toggles the
 * privacy-agreement checkbox.
 */
package unnamed

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

class PhoneInputClickListener(
    val fragment: PlPhoneInputFrag,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {

                // Exceptions from the callback or from requireActivity, which throws when the
                // fragment is detached, are caught here.
                try {
                    PhoneLoginHelper.mPlCallback?.onUserClose("sms_login")
                    fragment.requireActivity().finish()
                } catch (e: Exception) {
                }
            }

            1 -> {
                // When the Huawei privacy prompt is enabled and the user has not agreed, a
                // PrivacyDialog is shown instead of logging in.
                if (PhoneLoginHelper.mShowPrivateDialogForHuawei) {
                    if (fragment.isPrivacyAgreed) {
                        PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin("sms_login")
                    } else {
                        PrivacyDialog(
                            fragment.requireContext(),
                            PhoneInputProtocolAction(fragment, 0)
                        ).show()
                    }
                } else {
                    PhoneLoginHelper.mPlCallback?.onLoginHuaweiLogin("sms_login")
                }
            }

            else -> {
                // The view's selected state acts as the checkbox, and the new value is copied to
                // the fragment, the callback and smsPrivacyState.
                view.isSelected = !view.isSelected
                fragment.isPrivacyAgreed = view.isSelected
                PhoneLoginHelper.mPlCallback?.onProtocolCheckChanged(fragment.isPrivacyAgreed)
                PhoneLoginHelper.smsPrivacyState = fragment.isPrivacyAgreed
            }
        }
    }
}
