/*
 * Prepares the subscribe plan screen after a login. It initializes settings, restarts the session
 * refresh and records whether the user never subscribed. It then launches checkLoginSuccess in the
 * given scope on the held dispatcher.
 */
package unnamed

import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import kotlinx.coroutines.CoroutineScope

suspend fun SubscribePlanFragment.planLoad(
    scope: CoroutineScope,
    loginResultBean: LoginResultBean
) {
    SettingsInitializer.initialize()
    UserSessionManager.restartRefresh(false)
    // Leaves neverSubscribed unchanged when no user info is available.
    UserSessionManager.getUserInfo()?.let { neverSubscribed = it.isNeverSub() }
    val dispatcher = DispatcherHolder.dispatcher
    CoroutineLauncher.launch(scope, dispatcher) {
        checkLoginSuccess(loginResultBean)
    }
}
