/*
 * Renders the outline pages to a bitmap, saves it as a file on the IO dispatcher and shares its
 * URI. Cancellation is rethrown, while any other failure shows a toast.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.solrodor.kmzs.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageGenerateCoroutine(
  val outline: OutlineFragment,
  val context: Context,
  val items: List<SlidesOutlinePage>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    var bitmap: Bitmap? = null
    try {
      bitmap = OutlineFragment.renderOutlineBitmap(outline, context, items)
      val image = bitmap
      val file = withContext(Dispatchers.IO) { SaveOutlineImageCoroutine(image, context)() } as java.io.File
      val fileUri = FileDirs.getUriForFile(context, file)
      AndroidUtils.shareImage(fileUri, context)
    } catch (cancelled: CancellationException) {
      throw cancelled
    } catch (e: Throwable) {
      ToastUtils2.showResource(R.string.str_image_generate_fail)
    } finally {
      // bitmap stays null if rendering threw, and the generating flag is cleared on every path so
      // another request can start.
      bitmap?.recycle()
      outline.isGeneratingImage = false
    }
  }
}
