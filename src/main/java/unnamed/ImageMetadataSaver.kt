/*
 * Saves a generated image to the media store and writes an AIGC JSON record into its EXIF user
 * comment. The bitmap is loaded on the IO dispatcher and saved as a PNG. The saved URI is then
 * opened read-write to stamp the metadata. Each outcome (load/save failure, success, or metadata
 * failure) launches its own UI routine on the default dispatcher in the caller's scope.
 */
package unnamed

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import com.solrodor.kmzs.bean.AigcBean
import com.solrodor.kmzs.bean.GenImageEntry
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class ImageMetadataSaver(
    private val params: DownloadWatermarkConfig,
    private val entry: GenImageEntry,
    private val exporter: GenImageDetailPage
) {
    suspend fun save(scope: CoroutineScope) {
        // A non-null URL in the config takes precedence over the entry's own image.
        val source = params.url ?: entry.image
        val taskId = entry.taskId
        val bitmap = withContext(AppDispatchers.io, GlideImageLoadLambda(exporter, source, params)) as Bitmap?
        val uri = try {
            // Hashing the source together with the watermark flag keeps watermarked and plain
            // copies of one image under different file names.
            val name = "AI_${Md5Utils.md5(source + params.addWatermark)}.png"
            // A null bitmap throws at the non-null assertion and is caught, which sends the flow
            // to the load-failed routine.
            MediaStoreHelper.saveBitmap(bitmap!!, exporter.hostContext(), name)
        } catch (e: Exception) {
            null
        }
        if (uri == null) {
            launch(scope, DefaultDispatcher.dispatcher, body = ShowLoadFailedRoutine(exporter))
            return
        }
        try {
            val json = PayHelper.toJson(AigcBean.createAigcBean(taskId.toString()))
            LogHelper.e(exporter.logTag(), "json:$json")
            // If no descriptor is returned, no EXIF data is written, yet success is still shown.
            val pfd = exporter.hostContext().contentResolver.openFileDescriptor(uri, "rw")
            // The use block closes the descriptor after the attributes are saved.
            pfd?.use { fd ->
                ExifInterface(fd.fileDescriptor).apply {
                    setAttribute(ExifInterface.TAG_USER_COMMENT, json)
                    saveAttributes()
                }
            }
            launch(scope, DefaultDispatcher.dispatcher, body = ShowSaveSuccessRoutine(exporter))
        } catch (e: Exception) {
            // A JSON or EXIF error reports failure even though the PNG itself is already in the
            // media store.
            launch(scope, DefaultDispatcher.dispatcher, body = ShowSaveFailedRoutine(exporter))
        }
    }
}
