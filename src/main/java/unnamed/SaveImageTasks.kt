package unnamed

import android.graphics.Bitmap
import com.media.picker.ui.EditImageMediaActivity
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** The edited image as the crop view shows it; null when there is nothing to crop. */
class BitmapRenderTask(
    private val activity: EditImageMediaActivity,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? =
        activity.viewBinding.ivClipResult.getCroppedBitmapAsDisplayed()
}

/** Writes [bitmap] to [file] as a JPEG; [success] is set true only when the whole write worked. */
class BitmapSaveTask(
    private val file: File,
    private val success: Ref.BooleanRef,
    private val bitmap: Bitmap,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        success.element = try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out).also { out.flush() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

/** [builder] with each of [parts] appended, as text. */
fun StringUtils.appendAll(builder: StringBuilder, vararg parts: String): String {
    for (part in parts) builder.append(part)
    return builder.toString()
}
