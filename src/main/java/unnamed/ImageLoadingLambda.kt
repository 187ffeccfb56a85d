/*
 * Loads the image source as a Bitmap through Glide and blocks the running thread on get() until
 * the bitmap arrives.
 */
package unnamed

import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope

internal fun loadImageBlock(
    fragment: ChatModelFragment,
    imageSource: AskFile,
): suspend CoroutineScope.() -> Any? = {
    Glide
        .with(fragment.glideContext())
        .asBitmap()
        .load(imageSource.source())
        .submit()
        .get()
}
