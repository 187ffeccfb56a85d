/*
 * Logs a login-button click on the scan-login popup to analytics, then posts event 15 carrying a
 * scan_login LoginEvent on the default bus.
 */
package unnamed

import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import kotlin.jvm.internal.Lambda

object ScanLoginPopupClickLambda : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            Analytics.trackEventWithDefaults("scan_login_unlogin_popup_click", mapOf("button_name" to "login"))
            EventBusHolder.getDefault().post(EventMsg(15, LoginEvent("scan_login")))
        }
    }
