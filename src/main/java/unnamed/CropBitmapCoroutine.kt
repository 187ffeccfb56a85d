/*
 * Returns the bitmap cropped by the activity's perspective crop view as it is currently displayed,
 * or null when none is produced.
 */
package unnamed

import android.graphics.Bitmap
import com.media.picker.ui.EditImageMediaActivity
import com.media.picker.widget.crop.PerspectiveCropImageView

class CropBitmapCoroutine(
    private val activity: EditImageMediaActivity,
) {
    suspend fun crop(): Bitmap? {
        // The cast throws ClassCastException if ivClipResult is not a PerspectiveCropImageView.
        val crop = activity.viewBinding.ivClipResult as PerspectiveCropImageView
        return crop.getCroppedBitmapAsDisplayed()
    }
}
