/*
 * On a successful capture, launches SaveCapturedImageLambda on the activity's lifecycleScope to
 * handle the image. On failure, only logs the exception under the observer's tag.
 */
package unnamed

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope
import com.talmevan.kitcommon.log.LogHelper

class CaptureResultCallback(private val activityObserver: CameraActivityObserver) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        super.onCaptureSuccess(image)
        // Because the job runs on the activity's lifecycleScope, it is cancelled if the activity
        // is destroyed before the image is saved.
        CoroutineLauncher.launch(
            activityObserver.getActivity().lifecycleScope,
            null,
            null,
            SaveCapturedImageLambda(
                image,
                activityObserver,
                null
            ),
            3
        )
    }

    override fun onError(exception: ImageCaptureException) {
        super.onError(exception)
        // 处理错误
        LogHelper.d(activityObserver.logTag(), "saveResult:" + exception)
    }
}
