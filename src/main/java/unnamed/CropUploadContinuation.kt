/*
 * Saves the crop view's bitmap on a background dispatcher and returns its path to the calling
 * activity, or shows an upload-failure toast.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.talent.CarryCropImageView

private suspend fun CarryTalentCropObserver.uploadCropped() {
        val cropped = (binding.cropImage as CarryCropImageView).croppedBitmap ?: return showToast(R.string.str_carry_upload_fail)
        val path = CoroutineLauncher.runOn(AppDispatchers.background, BitmapSaveCoroutine2(this, cropped, null))
        // A null or blank path counts as failure, so the activity stays open.
        if (path.isNullOrBlank()) {
            showToast(R.string.str_carry_upload_fail)
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("key_result_path", path))
            activity.finish()
        }
    }
