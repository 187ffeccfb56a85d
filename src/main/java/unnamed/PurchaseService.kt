package unnamed

import android.content.Context
import android.widget.Toast
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg

/**
 * Follow-up after a login started from the premium subscribe dialog: reloads the new account's
 * state and subscription, tells the app that a login happened, and says so when the account is
 * already a premium member.
 */
object PurchaseService {

    suspend fun onLoginSuccess(loginResultBean: LoginResultBean, source: String, context: Context) {
        UserSessionManager.restartRefresh(false)
        UserSessionManager.checkSubscription()
        EventBusHolder.getDefault().post(EventMsg(17, LoginEvent(source)))
        if (UserSessionManager.getUserInfo()?.isPremiumMember == true) {
            Toast.makeText(context, R.string.str_subscribe_plan_already_premium, Toast.LENGTH_SHORT).show()
        }
    }
}
