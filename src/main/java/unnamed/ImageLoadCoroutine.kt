package unnamed

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.withContext

/**
 * Decodes the image at [path] in the background, keeps it on the presenter and shows it in [imageView].
 */
suspend fun CarryVideoProductPresenter.loadImage(imageView: ImageView, path: String) {
    val bitmap = withContext(AppDispatchers.io) { BitmapFactory.decodeFile(path) } ?: return
    coverBitmap = bitmap
    imageView.setImageBitmap(bitmap)
}
