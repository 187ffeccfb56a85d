/*
 * Login callback for the subscribe plan screen. It tracks login page shows, successes and failures
 * under one source tag, saves the login result and sets the pay user id on success, then reloads
 * the session and continues payment in the fragment. A failure or a user close also reports a
 * subscription failure for the selected product. A failure additionally logs out and shows a
 * message chosen by login type and error code.
 */
package unnamed

import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

class MarkdownReplyAdapterDelegate(
    val fragment: SubscribePlanFragment
) : SimpleLoginCallback() {

    /**
     * Sent as "source" in every analytics event fired here.
     */
    val source: String = "subscribe_pay"

    override fun onOneKeyLoginPageShow() {
        Analytics.trackEventSimple("login_show", mapOf("source" to source, "method" to "one_key"))
        Analytics.trackEvent("x_login_show")
    }

    /**
     * Only the "dire_open" type counts as a page show; any other type is not tracked.
     */
    override fun onInputPhoneShow(type: String) {
        if (type == "dire_open") {
            Analytics.trackEventSimple("login_show", mapOf("source" to source, "method" to "phone_num"))
            Analytics.trackEvent("x_login_show")
        }

    }

    override fun onLoginSuccess(type: String, loginResultBean: LoginResultBean) {
        // Only "sms_login" is reported as "one_key"; every other type, such as "one_key_login", is
        // reported as "phone_num".
        val loginMethod = if (type == "sms_login") "one_key" else "phone_num"
        PhoneLoginHelper.saveLoginResult(loginResultBean)   //保存登录结果
        ClawPptHelper.getBalanceState().setUserInfo(loginResultBean.userInfo)
        PaySdk.setBusinessUserId(loginResultBean.userInfo.id.toString())   //设置userId
        // isFirstLogin true gives "new_user" and false gives "old_user".
        val userType = if (loginResultBean.userInfo.isFirstLogin) "new_user" else "old_user"
        Analytics.trackEventSimple("login_success", mapOf("source" to source, "user_type" to userType, "method" to loginMethod))
        Analytics.trackEvent("x_login_success")  //付费流程登录成功
        PaySdk.onLoginSuccess()   //登录成功
        // Runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed. The account is reloaded first, so the pay check sees the new user's level.
        fragment.lifecycleScope.launch {
            UserSessionManager.restartRefresh(false)
            fragment.continuePayAfterLogin()
        }
    }

    override fun onLoginFail(type: String, code: String, reason: String, msg: String) {
        val loginMethod = if (type == "sms_login") "one_key" else "phone_num"
        // The error key passed here is the same one that picks the toast below.
        AnalyticsEvents.trackLoginFail(source, StringUtils.concatWithChar(code, '_', reason), loginMethod)
        // The subscription failure is sent only when a product is selected, with reason
        // "login_failed"; onUserClose sends "login_cancel" instead.
        fragment.curSelectedProduct?.let {
            val PayExperienceTypeNew =
                fragment.getStyleArgument()
            val SubStyleNew =
                fragment.getTierStyleKey()
            AnalyticsEvents.trackSubscriptionFail(
                source,
                it.sku.id,
                it.sku.showPrice.toString(),
                "login_failed",
                PayExperienceTypeNew,
                SubStyleNew
            )
        }
        // The session is logged out on every failure, whatever the login type.
        UserSessionManager.logout()

        // "one_key_login" always shows one fixed message. For other types, the key that
        // StringUtils.concatWithChar builds from code, '_' and reason is matched; for example,
        // code "401" with reason "H4002" matches "401_H4002" and shows R.string.v_c_e, and any
        // unmatched key falls back to R.string.l_f.
        if (type == "one_key_login") {
            ToastUtils2.showResource(R.string.o_k_l_f_s_t_s_l)
        } else {
            ToastUtils2.showResource(
                when (StringUtils.concatWithChar(code, '_', reason)) {
                    "300_H3017" -> R.string.b_f
                    "401_H4002" -> R.string.v_c_e
                    "-1_net_err" -> R.string.l_p_f
                    else -> R.string.l_f
                }
            )
        }
    }

    /**
     * The superclass handling runs first; then a cancel is reported only if a product is selected.
     */
    override fun onUserClose(type: String) {
        super.onUserClose(type)
        fragment.curSelectedProduct?.let {
            val PayExperienceTypeNew = fragment.getStyleArgument()
            val SubStyleNew = fragment.getTierStyleKey()
            AnalyticsEvents.trackSubscriptionFail(
                source,
                it.sku.id,
                it.sku.showPrice.toString(),
                "login_cancel",
                PayExperienceTypeNew,
                SubStyleNew
            )
        }
    }

    override fun onProtocolCheckChanged(isChecked: Boolean) {
        super.onProtocolCheckChanged(isChecked)
        // 同步勾选页面上的协议勾选框
        val button: CompoundButton? = fragment.binding?.protocolCheckBox as AppCompatCheckBox?
        button?.isChecked = true
    }

    /**
     * Only closes the phone login page; no analytics, session or payment step runs for this
     * callback.
     */
    override fun onLoginHuaweiLogin(type: String) {
        PhoneLoginHelper.closeLoginPage()
    }
}
