/*
 * Reports login events from the premium subscribe dialog to analytics, tagged with the dialog's
 * source and a one_key or phone_num method. A failure logs the user out and shows a toast chosen
 * from the error code and message. A success saves the login result and updates the balance state
 * and the pay SDK's user. It then runs PurchaseService.onLoginSuccess in the dialog's view
 * lifecycle scope. Changing the protocol check also ticks the renewal checkbox.
 */
package unnamed

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

class PremiumLoginListener(val dialog: PremiumSubscribeDialog) : SimpleLoginCallback() {

    override fun onOneKeyLoginPageShow() {
        trackEventWithDefaults("login_show", mapOf("source" to dialog.getSource(), "method" to "one_key"))
        trackEvent("x_login_show")
    }

    override fun onInputPhoneShow(loginMethod: String) {
        // Only the dire_open entry counts as a login page show; other input-phone entries are not
        // tracked.
        if ("dire_open" == loginMethod) {
            trackEventWithDefaults("login_show", mapOf("source" to dialog.getSource(), "method" to "phone_num"))
            trackEvent("x_login_show")
        }
    }

    override fun onLoginFail(loginMethod: String, errorCode: String, errorMessage: String, tagMessage: String) {
        val method = if ("one_key_login" == loginMethod) "one_key" else "phone_num"

        trackEventWithDefaults(
            "login_fail",
            mapOf("source" to dialog.getSource(), "reason" to errorCode + "_" + errorMessage, "method" to method)
        )
        trackEvent("x_login_fail")

        UserSessionManager.logout()
        // One-key failures get a single fixed toast; the code and message matter only for phone
        // login.
        if ("one_key_login" == loginMethod) {
            ToastUtils2.showResource(R.string.o_k_l_f_s_t_s_l)
            return
        }
        val stringJoin = errorCode + '_' + errorMessage
        // For example, errorCode 401 and errorMessage H4002 join to 401_H4002 and pick
        // R.string.v_c_e. Any pair that does not match falls back to R.string.l_f.
        val prompt: Int = when (stringJoin) {
            "401_H4002" -> R.string.v_c_e
            "-1_net_err" -> R.string.l_p_f
            "300_H3017" -> R.string.b_f
            else -> R.string.l_f
        }
        ToastUtils2.showResource(prompt)
    }

    override fun onLoginSuccess(loginMethod: String, loginResultBean: LoginResultBean) {
        val loginChannel = if ("one_key_login" == loginMethod) "one_key" else "phone_num"
        PhoneLoginHelper.saveLoginResult(loginResultBean)
        ClawPptHelper.getBalanceState().setUserInfo(loginResultBean.userInfo)
        PaySdk.setBusinessUserId(loginResultBean.userInfo.id.toString())
        trackEventWithDefaults(
            "login_success",
            mapOf(
                "source" to dialog.getSource(),
                "user_type" to (if (loginResultBean.userInfo.isFirstLogin) "new_user" else "old_user"),
                "method" to loginChannel
            )
        )
        trackEvent("x_login_success")
        PaySdk.onLoginSuccess()

        // Runs in the view lifecycle scope, so the purchase step is cancelled if the dialog's view
        // is destroyed first.
        dialog.viewLifecycleOwner.lifecycleScope.launch {
            PurchaseService.onLoginSuccess(
                loginResultBean,
                dialog.getSource(),
                dialog.requireContext()
            )
        }
    }

    override fun onProtocolCheckChanged(protocolIsChecked: Boolean) {
        super.onProtocolCheckChanged(protocolIsChecked)
        (dialog.binding?.subRenewalCheckBox as AppCompatCheckBox?)?.setChecked(true)
    }

}
