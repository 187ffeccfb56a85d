package unnamed

import android.Manifest
import com.hjq.permissions.XXPermissions

/**
 * The camera page's permission and list callbacks; [kind] picks the step: 0 the camera permission
 * was granted (the camera is bound), 2 it was denied (its settings page opens), 3 the album
 * permission was granted (the album opens), 5 it was denied (its settings page opens), 7 the shot
 * list changed (the confirm button follows it).
 */
class FragmentCallback(private val observer: CameraActivityObserver, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> observer.rebindCamera()
            2 -> try {
                XXPermissions.startPermissionActivity(observer.getActivity(), Manifest.permission.CAMERA)
            } catch (ignored: Exception) {
            }
            3 -> observer.loadImages()
            5 -> try {
                XXPermissions.startPermissionActivity(observer.getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
            } catch (ignored: Exception) {
            }
            else -> observer.updateConfirmEnabled()
        }
    }
}
