/*
 * Deferred action that starts a permission request through a PermissionRequester, with the meaning
 * of payload chosen by mode. Mode 0 forwards payload as a list of strings to requestPermissions.
 * Any other mode marks the requester busy, schedules a DispatchRunnable2 on the requester's
 * handler, and then calls requestNow at once.
 */
package unnamed

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.PermissionFragmentFactory

class PermissionRequestAction(private val permissionRequester: PermissionRequester, private val activity: Activity, private val permissions: List<String>, private val factory: PermissionFragmentFactory, private val description: OnPermissionDescription, private val callback: OnPermissionCallback, private val payload: Any?, private val mode: Int) : () -> Unit {


    override fun invoke() {
        when (mode) {
            0 -> {
                // Unchecked cast: in mode 0 the payload has to be a List of String, or using it
                // later fails.
                val s = payload as List<String>
                permissionRequester.requestPermissions(
                    activity,
                    permissions,
                    factory,
                    description,
                    callback,
                    s
                )
            }

            else -> {
                // The busy flag is set before the delayed post and the request, so it is already
                // true while both are pending.
                permissionRequester.isRequesting = true

                val h = permissionRequester.handler.value
                // In this mode the payload has to be a PermissionExtInfo, otherwise the cast
                // throws ClassCastException.
                val r = payload as PermissionExtInfo

                // postDelayed only queues the runnable, so requestNow below runs first and the
                // DispatchRunnable2 runs on the handler's thread about 300 ms later.
                h.postDelayed(
                    DispatchRunnable2(
                        permissionRequester,
                        activity,
                        16,
                        r
                    ), 300
                )

                PermissionRequester.requestNow(
                    permissionRequester,
                    activity,
                    permissions,
                    factory,
                    description,
                    callback
                )
            }
        }
    }
}
