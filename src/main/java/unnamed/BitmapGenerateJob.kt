/*
 * Renders the outline pages to a bitmap, saves it to a file on the IO dispatcher, and shares that
 * file as an image. Any failure other than cancellation shows a failure toast.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapGenerateJob(
    private val owner: AiPptOutlinePreviewFragment,
    private val context: Context,
    private val inputs: List<PptOutlinePage>,
) {
    suspend fun run() {
        val r = owner
        var renderedBitmap: Bitmap? = null
        try {
            val bitmap = AiPptOutlinePreviewFragment.renderOutlineBitmap(r, context, inputs)
            renderedBitmap = bitmap
            val path = withContext(Dispatchers.IO) {
                SaveOutlineImageCoroutine(bitmap, context)() as java.io.File
            }
            AndroidUtils.shareImage(FileDirs.getUriForFile(context, path), context)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            showToast(R.string.str_image_generate_fail)
        } finally {
            renderedBitmap?.recycle()
            r.isPageListReady = false
        }
    }
}
