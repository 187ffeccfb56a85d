package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Decodes the image at [path] in the background, keeps it on the presenter and shows it in [imageView].
 */
suspend fun CarryVideoProductPresenter.loadImage(imageView: ImageView, path: String) {
    @Suppress("UNCHECKED_CAST")
    val decodeTask = DecodeBitmapTask(path, null) as suspend CoroutineScope.() -> Bitmap?
    val bitmap = withContext(AppDispatchers.io, decodeTask) ?: return
    coverBitmap = bitmap
    imageView.setImageBitmap(bitmap)
}
