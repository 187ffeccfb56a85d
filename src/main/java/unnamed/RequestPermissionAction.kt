/*
 * Deferred permission request: invoking it passes the stored activity, permission list, fragment
 * factory, description and callback to PermissionRequester.startRequest for owner.
 */
package unnamed

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.PermissionFragmentFactory

/**
 * lambda 用于延迟执行原始权限申请调用链。
 */
class RequestPermissionAction(
    private val owner: PermissionRequester,
    private val activity: Activity,
    private val permissions: List<String>,
    private val fragmentFactory: PermissionFragmentFactory?,
    private val description: OnPermissionDescription?,
    private val callback: OnPermissionCallback?,
) : () -> Unit {
    override fun invoke() {
        // The nullable factory, description and callback are forwarded as they are.
        PermissionRequester.startRequest(owner, activity, permissions, fragmentFactory, description, callback)
    }
}
