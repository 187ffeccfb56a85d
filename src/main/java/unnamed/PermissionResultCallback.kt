/*
 * Passes a permission request's result on to the matching entries of a request group. It then runs
 * the denied action after any denial, or the granted action only when every requested permission
 * is granted.
 */
package unnamed

import com.hjq.permissions.OnPermissionCallback

/**
 * 权限回调处理
 */
class PermissionResultCallback(
    private val requestGroup: PermissionRequestGroup,
    private val onGrantedAction: () -> Unit,
    private val onDeniedAction: () -> Unit
) : OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        // 通知被拒绝的权限
        requestGroup.requests
            .filter { permissions.contains(it.permission) }
            .forEach { it.onDeny() }
        onDeniedAction()
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // 通知被授予的权限
        requestGroup.requests
            .filter { permissions.contains(it.permission) }
            .forEach { it.onGrant() }
        // A partial grant still notifies the matching requests but leaves onGrantedAction unrun.
        if (allGranted) {
            onGrantedAction()
        }
    }
}
