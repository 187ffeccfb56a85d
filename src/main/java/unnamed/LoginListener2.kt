/*
 * Receives phone-login callbacks for one of two hosts, picked by constructor: mode 0 wraps a
 * MainActivity2 with a caller-given source, and mode 1 wraps a SubscribeFragment with the source
 * fixed to "subscribe_pay". Each callback branches on mode. The page-show events report the same
 * analytics in both modes. Success and failure share the saving, session cleanup, reporting and
 * toasts, but differ in the host-specific follow-up. On success the result is saved before the
 * chat session check and the pay user id, and the post-login work is launched last on the host's
 * lifecycleScope.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PaySdk

class LoginListener2 : SimpleLoginCallback {

    /**
     * 0 for MainActivity2 and 1 for SubscribeFragment; most methods test for 0 and treat any other
     * value as the fragment, while onProtocolCheckChanged tests for 1.
     */
    val mode: Int
    val source: String
    /**
     * Held as Any and cast inside each callback, so a cast only succeeds while the constructors
     * keep mode and target type paired.
     */
    val target: Any

    /** MainActivity 模式 */
    constructor(rb: MainActivity2, source: String) {
        mode = 0
        target = rb
        this.source = source
    }

    /** SubscribeFragment 模式: source = "subscribe_pay" */
    constructor(fragment: SubscribeFragment) {
        mode = 1
        target = fragment
        source = "subscribe_pay"
    }

    /**
     * Only the "dire_open" type reports the phone-number show events; any other type sends
     * nothing.
     */
    override fun onInputPhoneShow(type: String) {
        when (mode) {
            // ===== MainActivity 版 =====
            0 -> {
                if (type == "dire_open") {
                    Analytics.trackEventWithDefaults(
                        "login_show", mapOf("source" to source, "method" to "phone_num"), 0, 4
                    )
                    Analytics.trackEventSimple("x_login_show")
                }
            }
            // ===== SubscribeFragment 版 =====
            else -> {
                if (type == "dire_open") {
                    Analytics.trackEventWithDefaults(
                        "login_show", mapOf("source" to source, "method" to "phone_num"), 0, 4
                    )
                    Analytics.trackEventSimple("x_login_show")
                }
            }
        }
    }

    override fun onOneKeyLoginPageShow() {
        when (mode) {
            // ===== MainActivity 版 =====
            0 -> {
                Analytics.trackEventWithDefaults(
                    "login_show", mapOf("source" to source, "method" to "one_key"), 0, 4
                )
                Analytics.trackEventSimple("x_login_show")
            }
            // ===== SubscribeFragment 版 =====
            else -> {
                Analytics.trackEventWithDefaults(
                    "login_show", mapOf("source" to source, "method" to "one_key"), 0, 4
                )
                Analytics.trackEventSimple("x_login_show")
            }
        }
    }

    override fun onProtocolCheckChanged(checked: Boolean) {
        when (mode) {
            // ===== SubscribeFragment 版 =====
            1 -> {
                // In fragment mode the base handling runs, then the fragment's renewal checkbox is
                // set to checked whatever value checked has; if the binding or the checkbox is
                // null, nothing is set.
                super.onProtocolCheckChanged(checked)
                (target as SubscribeFragment).binding?.subRenewalCheckBox?.let { it.isChecked = true }
            }
            // ===== MainActivity 版 =====
            else -> {
                super.onProtocolCheckChanged(checked)
            }
        }
    }

    override fun onLoginSuccess(type: String, loginResultBean: LoginResultBean) {
        when (mode) {
            // ===== MainActivity 版 =====
            0 -> {
                val rb = target as MainActivity2
                LogHelper.e(rb.logTag(), "onLoginSuccess:${loginResultBean.userInfo}")
                // Maps the type to the reported method: "sms_login" gives "one_key", and any other
                // value, such as "one_key_login", gives "phone_num".
                val loginMethod = if (type == "sms_login") "one_key" else "phone_num"
                PhoneLoginHelper.saveLoginResult(loginResultBean)
                ClawPptHelper.getBalanceState().setUserInfo(loginResultBean.userInfo)
                // Runs only when a chat session is held, meaning a non-blank owner uid or session
                // key. The current uid is read after the login result is saved, and if it differs
                // from the owner, the key, owner and data are dropped. For example, an owner of ""
                // with a session key set is cleared for any uid other than "".
                if (ChatSessionState.ownerUid.isNotBlank() || (ChatSessionState.sessionKey?.isNotBlank() == true)) {
                    val currentUid = UserDbManager.currentUid()
                    if (currentUid != ChatSessionState.ownerUid) {
                        ChatSessionState.sessionKey = null
                        ChatSessionState.ownerUid = ""
                        ChatSessionState.sessionData = null
                    }
                }
                PaySdk.setBusinessUserId(loginResultBean.userInfo.id.toString())
                // The running flag is set before the refresh coroutine is launched on
                // ModelSyncManager's scope.
                ModelSyncManager.running.set(true)
                CoroutineLauncher.launch(ModelSyncManager.scope, null, null, { taskRefreshCoroutine(this) }, 3)
                val isNewUser = loginResultBean.userInfo.isFirstLogin
                Analytics.trackEventWithDefaults(
                    "login_success",
                    mapOf(
                        "source" to source,
                        "user_type" to if (isNewUser) "new_user" else "old_user",
                        "method" to loginMethod
                    ),
                    0, 4
                )
                Analytics.trackEventSimple("x_login_success")
                // The ban check runs after the success events and before PaySdk is told of the
                // login. loginEvent then runs on the activity's lifecycleScope, so it is cancelled
                // if that lifecycle is destroyed first.
                rb.checkBannedUser()
                PaySdk.onLoginSuccess()
                CoroutineLauncher.launch(
                    rb.activity.lifecycleScope, null, null, { loginEvent(source, rb) }, 3
                )
            }
            // ===== SubscribeFragment 版 =====
            else -> {
                // Unlike mode 0, this branch neither sets ModelSyncManager.running nor calls
                // checkBannedUser; its follow-up is the coroutine launched at the end.
                val fragment = target as SubscribeFragment
                LogHelper.e("SubscribeFragment", "onLoginSuccess:${loginResultBean.userInfo}")
                val loginMethod = if (type == "sms_login") "one_key" else "phone_num"
                // 保存登录信息
                PhoneLoginHelper.saveLoginResult(loginResultBean)
                ClawPptHelper.getBalanceState().setUserInfo(loginResultBean.userInfo)
                if (ChatSessionState.ownerUid.isNotBlank() || (ChatSessionState.sessionKey?.isNotBlank() == true)) {
                    val currentUid = UserDbManager.currentUid()
                    if (currentUid != ChatSessionState.ownerUid) {
                        ChatSessionState.sessionKey = null
                        ChatSessionState.ownerUid = ""
                        ChatSessionState.sessionData = null
                    }
                }

                PaySdk.setBusinessUserId(loginResultBean.userInfo.id.toString())

                val isNewUser = loginResultBean.userInfo.isFirstLogin
                Analytics.trackEventWithDefaults(
                    "login_success",
                    mapOf(
                        "source" to source,
                        "user_type" to if (isNewUser) "new_user" else "old_user",
                        "method" to loginMethod
                    ),
                    0, 4
                )
                Analytics.trackEventSimple("x_login_success")
                PaySdk.onLoginSuccess()
                // Launched on the fragment's lifecycleScope, so the refresh, subscription check
                // and event post stop if the fragment's lifecycle is destroyed before they finish.
                CoroutineLauncher.launch(
                    fragment.lifecycleScope, null, null, {
                        // Reloads the new account's state and subscription, then tells the app
                        // that a login happened.
                        UserSessionManager.restartRefresh(false)
                        UserSessionManager.checkSubscription()
                        EventBusHolder.getDefault().post(EventMsg(17, LoginEvent(source)))
                    }, 3
                )
            }
        }
    }

    override fun onLoginFail(type: String, code: String, reason: String, msg: String) {
        when (mode) {
            // ===== MainActivity 版 =====
            0 -> {
                val loginMethod = if (type == "sms_login") "one_key" else "phone_num"
                // The failure is reported with code and reason joined, e.g. code "401" and reason
                // "H4002" give "401_H4002", before UserSessionManager.logout runs.
                AnalyticsEvents.trackLoginFail(source, "${code}_$reason", loginMethod)
                UserSessionManager.logout()
                // For the "giftpoints" source, the points-grant failure is reported only when a
                // VIP state value exists, and the reward toast replaces every code-specific toast.
                if (source == "giftpoints") {
                    UserSessionManager.vipState.value?.let { vipState ->
                        Analytics.trackEventWithDefaults(
                            "points_grant_newuser_fail",
                            mapOf(
                                "point_number" to vipState.points.toString(),
                                "reason" to "${code}:login_failed"
                            ),
                            0, 4
                        )
                    }
                    ToastUtils2.showResource(R.string.str_get_reward_login_fail)
                } else {
                    if (type == "one_key_login") {
                        ToastUtils2.showResource(R.string.o_k_l_f_s_t_s_l)
                    } else {
                        // The toast is chosen by the joined code and reason: code "-1" with reason
                        // "net_err" matches "-1_net_err", and any combination not listed falls to
                        // R.string.l_f.
                        when ("$code${'_'}$reason") {
                            "-1_net_err" -> ToastUtils2.showResource(R.string.l_p_f)
                            "300_H3017" -> ToastUtils2.showResource(R.string.b_f)
                            "401_H4002" -> ToastUtils2.showResource(R.string.v_c_e)
                            else -> ToastUtils2.showResource(R.string.l_f)
                        }
                    }
                }
            }
            // ===== SubscribeFragment 版 =====
            else -> {
                val fragment = target as SubscribeFragment
                val loginMethod = if (type == "sms_login") "one_key" else "phone_num"
                AnalyticsEvents.trackLoginFail(source, "${code}_$reason", loginMethod)
                // Also reports a subscription failure with the selected product's sku id and price
                // and the reason "login_failed"; with no product selected, this report is skipped.
                fragment.curSelectedProduct?.let { product ->
                    AnalyticsEvents.trackSubscriptionFailShort(
                        source, product.sku.id, product.sku.showPrice.toString(), "login_failed"
                    )
                }
                // 清除登录信息
                UserSessionManager.logout()
                // 显示错误提示
                if (type == "one_key_login") {
                    // One-key login failures get the same toast whatever the code and reason are.
                    ToastUtils2.showResource(R.string.o_k_l_f_s_t_s_l)
                } else {
                    when ("$code${'_'}$reason") {
                        "-1_net_err" -> ToastUtils2.showResource(R.string.l_p_f)
                        "300_H3017" -> ToastUtils2.showResource(R.string.b_f)
                        "401_H4002" -> ToastUtils2.showResource(R.string.v_c_e)
                        else -> ToastUtils2.showResource(R.string.l_f)
                    }
                }
            }
        }
    }

    override fun onUserClose(type: String) {
        when (mode) {
            // ===== MainActivity 版 =====
            0 -> {
                super.onUserClose(type)
            }
            // ===== SubscribeFragment 版 =====
            else -> {
                super.onUserClose(type)
                val fragment = target as SubscribeFragment
                // In fragment mode, closing the login reports the selected product as
                // "login_cancel"; mode 0 only runs the base handling.
                fragment.curSelectedProduct?.let { product ->
                    AnalyticsEvents.trackSubscriptionFailShort(
                        source, product.sku.id, product.sku.showPrice.toString(), "login_cancel"
                    )
                }
            }
        }
    }

    override fun onLoginHuaweiLogin(type: String) {
        // Both modes close the login page when this callback arrives.
        PhoneLoginHelper.closeLoginPage()
    }

    override fun onLoginHonorLogin(type: String) {
    }
}
