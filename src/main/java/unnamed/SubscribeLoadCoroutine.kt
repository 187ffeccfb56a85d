/*
 * Refreshes settings, the agent manager and the user session in that order. It then copies the
 * user's never-subscribed flag into the fragment and re-applies the selected product. Last, it
 * starts a UI refresh without waiting for it.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import kotlinx.coroutines.CoroutineScope

suspend fun SubscribeLoadCoroutine(scope: CoroutineScope, fragment: SubscribeFragment) {
                SettingsInitializer.initialize()
                ClawAgentManager.startRefresh()
                UserSessionManager.restartRefresh(false)
                val userInfo = UserSessionManager.getUserInfo()
                // With no user info, isNeverSub keeps its previous value.
                userInfo?.let {
                    fragment.isNeverSub = it.isNeverSub()
                }
                fragment.curSelectedProduct?.apply { fragment.onProductSelected(this) }
                // The refresh is launched on AppDispatchers.dispatcher in the caller's scope, so
                // this function returns before it finishes.
                CoroutineLauncher.launch(scope, AppDispatchers.dispatcher, block = { SubscribeUiRefreshCoroutine(fragment) })
}
