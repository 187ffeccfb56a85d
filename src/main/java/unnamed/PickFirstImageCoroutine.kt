/*
 * Loads the first image returned by MediaStoreHelper.queryImages into the camera thumbnail, with a
 * default drawable if loading fails. It returns without loading when the media permissions are not
 * all granted, the thumbnail view is null or the query finds nothing.
 */
package unnamed

import android.os.Build
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.bumptech.glide.Glide

internal suspend fun CameraActivityObserver.pickFirstImage() {
    val permissionList = mutableListOf("android.permission.READ_MEDIA_IMAGES")
    if (Build.VERSION.SDK_INT > 33) {
        permissionList.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
    }
    if (!XXPermissions.isGrantedPermissions(activity, permissionList)) {
        return
    }
    val imageView = requireBinding().thumbnailView ?: return
    val uris = MediaStoreHelper.queryImages(activity, 1)
    if (uris.isNotEmpty()) {
        Glide.with(activity).load(uris[0]).error(R.drawable.icon_camera_default_img).into(imageView)
    }
}
