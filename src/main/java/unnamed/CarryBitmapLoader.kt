/*
 * Decodes a sampled bitmap off the calling thread and shows it in the crop view; on a null result
 * it reports failure and closes the screen.
 */
package unnamed

import android.graphics.Bitmap
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.talent.CarryCropImageView
import kotlinx.coroutines.withContext

private suspend fun CarryTalentCropObserver.loadBitmap() {
    var bitmap = withContext(AppDispatchers.background) {
        val bitmap: Bitmap? = decodeSampledBitmap()
        bitmap
    }
    if (bitmap == null) {
        ToastUtils2.showResourcePriority(R.string.str_carry_upload_fail)
        hostActivity().finish()
        // Returning here keeps a null bitmap out of the crop view.
        return
    }
    (binding.ivCrop as CarryCropImageView).setImageBitmap(bitmap)
}

/** The crop view, under the name this loader uses. */
private val AutomationTimeBinding.ivCrop: CarryCropImageView get() = cropView
