package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.solrodor.kmzs.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapGenerateJob(
    private val owner: AiPptOutlinePreviewFragment,
    private val context: Context,
    private val inputs: List<SplitEntry>,
) {
    suspend fun run() {
        val r = owner
        var renderedBitmap: Bitmap? = null
        try {
            val bitmap = r.renderOutlineBitmap(context, inputs)
            renderedBitmap = bitmap
            val path = withContext(Dispatchers.IO) {
                saveBitmap(bitmap, context)
            }
            AndroidUtils.shareImage(prepareFile(context, path), context)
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
