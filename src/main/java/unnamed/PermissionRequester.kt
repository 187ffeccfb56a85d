/*
 * Requests runtime permissions through XXPermissions for an activity or an attached fragment. It
 * gathers the PermissionItems into a PermissionRequestGroup, and that group is handed to the
 * result callback. The single-item overload and the PermissionDeniedCallback overload both call
 * the list-based requestPermissionsForOwner. The interceptor passes denied permissions to
 * describeDeniedPermissions, and the two show...Rationale methods fit that parameter as toast
 * helpers.
 */
package unnamed

import android.widget.PopupWindow
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R

object PermissionRequester {
    var popupWindow: PopupWindow? = null

    fun requestPermissions(
        lifecycleOwner: FragmentActivity,
        requests: PermissionItem,
        onAllGrant: () -> Unit,
        onAnyDenied: () -> Unit,
        describeDeniedPermissions: (List<String>) -> Unit,
    ) {
        requestPermissionsForOwner(
            lifecycleOwner,
            listOf(requests),
            onAllGrant,
            onAnyDenied,
            describeDeniedPermissions,
        )
    }

    fun requestPermissionsForOwner(
        lifecycleOwner: LifecycleOwner,
        requests: List<PermissionItem>,
        onAllGrant: () -> Unit,
        onAnyDenied: () -> Unit,
        describeDeniedPermissions: (List<String>) -> Unit,
    ) {
        // Any other kind of owner returns here, so no request is made and no callback fires.
        val builder = when (lifecycleOwner) {
            is FragmentActivity -> PermissionRequestGroup(XXPermissions.with(lifecycleOwner))
            is Fragment -> {
                // A fragment that is not attached has no activity to request from
                if (lifecycleOwner.activity == null) {
                    return
                }
                PermissionRequestGroup(XXPermissions.with(lifecycleOwner.requireActivity()))
            }
            else -> return
        }
        // Adds only the items the group does not already contain, using PermissionItem equality.
        // For example, an input of [A, B, A] asks for A and B once each.
        for (permissionRequest in requests) {
            if (!builder.requests.contains(permissionRequest)) {
                builder.requests.add(permissionRequest)
            }
        }
        // XXPermissions takes permission names, so each item is reduced to its permission string.
        val permissions = builder.requests.map { it.permission }
        builder.xxPermissions.permission(permissions)
            .interceptor(DeniedPermissionInterceptor(describeDeniedPermissions))
            .unchecked()
            .request(PermissionResultCallback(builder, onAllGrant, onAnyDenied))
    }

    /**
     * As above, but the denial callback learns whether the system may still ask again for one of
     * the requested permissions (see [PermissionDeniedCallback]).
     */
    fun requestPermissionsForOwner(
        lifecycleOwner: LifecycleOwner,
        requests: List<PermissionItem>,
        onAllGrant: () -> Unit,
        onAnyDenied: PermissionDeniedCallback,
        describeDeniedPermissions: (List<String>) -> Unit,
    ) {
        // Whether a rationale is possible is worked out only when a denial arrives. It is false if
        // no activity is reachable. Otherwise it is true as soon as any requested permission may
        // still show a rationale.
        requestPermissionsForOwner(lifecycleOwner, requests, onAllGrant, {
            val activity = (lifecycleOwner as? Fragment)?.activity ?: (lifecycleOwner as? FragmentActivity)
            val shouldShowRationale = activity != null && requests.any {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it.permission)
            }
            onAnyDenied.onDenied(shouldShowRationale)
        }, describeDeniedPermissions)
    }

    /** Tells the user what the record permission is for once it was denied. */
    fun showAudioPermissionRationale(deniedPermissions: List<String>) {
        // An empty denied list shows no toast.
        if (deniedPermissions.isNotEmpty()) {
            ToastUtils2.showResource(R.string.str_app_ts_record_perm_info)
        }
    }

    /** Tells the user what the media permissions are for once one was denied. */
    fun showStoragePermissionRationale(deniedPermissions: List<String>) {
        // An empty denied list shows no toast.
        if (deniedPermissions.isNotEmpty()) {
            ToastUtils2.showResource(R.string.str_permission_storage_dec)
        }
    }
}
