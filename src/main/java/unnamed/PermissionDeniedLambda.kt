/*
 * Function object that, when invoked, passes the given permissions to the callback's onDenied with
 * false as the second argument.
 */
package unnamed

import com.hjq.permissions.OnPermissionCallback

class PermissionDeniedLambda(private val callback: OnPermissionCallback, private val permissions: List<String>, private val flag: Int) : () -> Unit {
    override fun invoke() {
        callback.onDenied(permissions, false)
    }
}
