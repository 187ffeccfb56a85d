/*
 * Once the permission page reports a grant, action 0 warms up the presenter's request and any
 * other action prefetches it.
 */
package unnamed

import com.hjq.permissions.OnPermissionPageCallback

/** 从权限设置页返回且已授权时，按 action 回调 owner。 */
private class PermissionGrantedCallback(private val owner: ClawAskPresenter, private val action: Int) : OnPermissionPageCallback {
    override fun onGranted() =
        when (action) { 0 -> owner.warmUpRequest(); else -> owner.prefetchRequest() }
}
