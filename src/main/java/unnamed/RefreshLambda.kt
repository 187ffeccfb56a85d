/*
 * Reloads the owner's list in REFRESH mode. Kind 0 reloads on every click. Other kinds reload when
 * the login state differs from the one last recorded.
 */
package unnamed

import android.view.View

/**
 * 刷新列表的 lambda：点击时刷新，或登录状态变化时刷新。
 */
class RefreshLambda(
    private val kind: Int,              // 0=点击刷新 / 其他=登录状态变化
    private val owner: UserAssetListFragment2,
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                p as View
                owner.listViewModel.load(LoadMode.REFRESH)
            }
            else -> {
                p as Int?
                val loggedIn = UserSessionManager.isLoggedIn()
                val cached = owner.cachedState
                // A null cachedState only records the state. For example, cached false and now
                // logged in gives a refresh, and cachedState becomes true.
                if (cached != null && cached != loggedIn) {
                    owner.listViewModel.load(LoadMode.REFRESH)
                }
                owner.cachedState = loggedIn
            }
        }
    }
}
