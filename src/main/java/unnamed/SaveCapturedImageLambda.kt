package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.camera.core.ImageProxy
import com.solrodor.kmzs.bean.CameraImgBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Saves one captured frame of the camera page as an upright JPEG in the cache (on IO; the frame is
 * closed afterwards), then on the solve page (target type 2) opens the clip page with it, and on
 * any other page adds it to the shot list.
 */
class SaveCapturedImageLambda(
    private val image: ImageProxy,
    private val observer: CameraActivityObserver,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = withContext(Dispatchers.IO) {
            try {
                val frame = image.toBitmap()
                val degrees = image.imageInfo.rotationDegrees
                val upright = if (degrees == 0) frame else Bitmap.createBitmap(
                    frame, 0, 0, frame.width, frame.height, Matrix().apply { postRotate(degrees.toFloat()) }, true
                )
                val dir = File(observer.getActivity().cacheDir, "camera").apply { mkdirs() }
                val out = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
                FileOutputStream(out).use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                out
            } catch (e: Exception) {
                LogHelper.e(observer.getLogTag(), "saveResult:$e")
                null
            } finally {
                image.close()
            }
        } ?: return
        if (observer.targetType == 2) {
            observer.startClip(file.absolutePath)
        } else {
            observer.adapter.images.add(CameraImgBean(file.absolutePath, Uri.fromFile(file)))
            observer.adapter.notifyItemInserted(observer.adapter.images.size - 1)
            observer.updateConfirmEnabled()
        }
    }
}
