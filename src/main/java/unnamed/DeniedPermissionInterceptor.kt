package unnamed

import android.app.Activity
import com.hjq.permissions.OnPermissionInterceptor

/** Hands the refused permissions of a request to [describeDenied] (which explains them to the user). */
class DeniedPermissionInterceptor(
    private val describeDenied: (List<String>) -> Unit
) : OnPermissionInterceptor {
    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean
    ) {
        describeDenied(deniedPermissions)
    }
}
