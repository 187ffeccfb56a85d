/*
 * Login callback for the claw intro flow that reports analytics for the login screens. On success
 * it stores the login result, updates balance, payment and model-sync state, posts a login event
 * and then runs the premium-feature guard with the given scene and callback. On failure or user
 * close it may send a blocked-login report once, and a failure also logs the user out and shows a
 * toast.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.tools.pay.PaySdk
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

class LoginListener3(
    val activity: FragmentActivity,
    val scene: String,
    val callback: () -> Unit,
    val reportBlocked: Boolean
) : SimpleLoginCallback() {
    val source = "claw_intro"
    /**
     * Shared by onLoginFail and onUserClose, so the blocked-login report goes out at most once per
     * listener.
     */
    val blockedReported = AtomicBoolean(false)

    override fun onInputPhoneShow(type: String) {
        // Only the "dire_open" type counts as a phone-number page show; any other type records
        // nothing.
        if (type == "dire_open") {
            Analytics.trackEventWithDefaults(
                "login_show", mapOf(
                    "source" to source,
                    "method" to "phone_num"
                )
            )
            Analytics.trackEventSimple("x_login_show")
        }
    }

    override fun onOneKeyLoginPageShow() {
        Analytics.trackEventWithDefaults(
            "login_show", mapOf(
                "source" to source,
                "method" to "one_key"
            )
        )
        Analytics.trackEventSimple("x_login_show")
    }

    override fun onLoginSuccess(type: String, loginResultBean: LoginResultBean) {
        // A type of "sms_login" is reported as method "one_key", and any other type, such as
        // "sms_code", is reported as "phone_num".
        val method = if (type == "sms_login") "one_key" else "phone_num"
        PhoneLoginHelper.saveLoginResult(loginResultBean)
        ClawPptHelper.getBalanceState().setUserInfo(loginResultBean.userInfo)
        PaySdk.setBusinessUserId(loginResultBean.userInfo.id.toString())
        ModelSyncManager.running.set(true)
        // The refresh is launched on ModelSyncManager's own scope, so closing this activity does
        // not cancel it.
        CoroutineLauncher.launch(ModelSyncManager.scope) { ModelSyncManager.checkAndRefresh() }
        val isFirstLogin = loginResultBean.userInfo.isFirstLogin
        Analytics.trackEventWithDefaults(
            "login_success", mapOf(
                "source" to source,
                "user_type" to if (isFirstLogin) "new_user" else "old_user",
                "method" to method
            )
        )
        Analytics.trackEventSimple("x_login_success")
        PaySdk.onLoginSuccess()
        EventBusHolder.getDefault().post(EventMsg(17, LoginEvent(source)))
        // With a lifecycle scope the guard runs inside a coroutine, after the optional loading
        // dialog; without one it runs at once below.
        val lifecycleOwner = activity as? LifecycleOwner
        val scope = lifecycleOwner?.lifecycleScope
        if (scope != null) {
            CoroutineLauncher.launch(scope) {
                val existing = activity.supportFragmentManager.findFragmentByTag(
                    PremiumGate.TAG_LOADING_DIALOG
                )
                // The dialog is shown only if none with this tag already exists. It stays for 3000
                // ms and is then dismissed, and the guard runs afterwards in both cases. If the
                // scope is cancelled during the delay, the coroutine ends before the dismissal and
                // before the guard call.
                if (existing == null) {
                    val dialog = LoadingFragmentDialog.showLoading(
                        fragmentManager = activity.supportFragmentManager,
                        "登录中...",
                        cancelable = false
                    )
                    delay(3000L)
                    dialog.dismissDialogFragment()
                }
                PremiumGate.guardPremiumFeature(
                    activity,
                    source,
                    scene,
                    callback,
                    reportBlocked
                )
            }
            // Returning here keeps the guard from running a second time on the fallback path.
            return
        }
        PremiumGate.guardPremiumFeature(activity, source, scene, callback, reportBlocked)
    }

    override fun onLoginFail(type: String, code: String, reason: String, msg: String) {
        val method = if (type == "sms_login") "one_key" else "phone_num"
        // compareAndSet runs before reportBlocked is checked. The first fail or close therefore
        // uses up the flag even when reporting is off.
        if (blockedReported.compareAndSet(false, true) && reportBlocked) {
            ClawReporter.reportIntroCreateClick(scene, "blocked_login")
        }
        // For example, code "1001" and reason "timeout" give "1001_timeout".
        val failReason = "${code}_${reason}"
        Analytics.trackEventWithDefaults(
            "login_fail", mapOf(
                "source" to source,
                "reason" to failReason,
                "method" to method
            )
        )
        Analytics.trackEventSimple("x_login_fail")
        UserSessionManager.logout()
        ToastUtils2.showResource(R.string.l_f)
    }

    override fun onUserClose(type: String) {
        if (blockedReported.compareAndSet(false, true) && reportBlocked) {
            ClawReporter.reportIntroCreateClick(scene, "blocked_login")
        }
    }
}
