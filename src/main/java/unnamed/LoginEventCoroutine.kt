package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg

/**
 * The LoginEvent is posted even when logged out. The reward is granted only when logged in with
 * "giftpoints".
 */
suspend fun loginEvent(eventType: String, repository: MainActivity2) {
    val loggedIn = UserSessionManager.isLoggedIn()
    if (loggedIn) {
        ToastUtil.showResource(R.string.l_s)
        if (eventType == "giftpoints") {
            MainActivity2.grantNewUserReward(repository)
        }
        // The new account's profile and points are fetched from the server (as the subscribe
        // flow's login does) before the login is announced.
        UserSessionManager.restartRefresh(true)
    }
    EventBusHolder.getDefault().post(EventMsg(17, LoginEvent(eventType)))
}
