/*
 * Runs the given action when the permission page reports the permission as granted, for every
 * kind.
 */
package unnamed

import com.hjq.permissions.OnPermissionPageCallback

internal class PermissionPageCallback(private val kind: Int, private val action: () -> Unit) : OnPermissionPageCallback {
    override fun onGranted() {
        when (kind) {
            0 -> action()
            else -> action()
        }
    }
}
