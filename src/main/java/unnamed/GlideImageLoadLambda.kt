/*
 * Loads the image at url as a center-cropped bitmap at its source size. DecorTransformation is
 * added only when config.decorated is set, and invoke returns the bitmap by blocking on the Glide
 * future.
 */
package unnamed

import kotlin.coroutines.Continuation
import com.bumptech.glide.Glide
import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope

class GlideImageLoadLambda(
    private val host: CoverHost,
    private val url: String,
    private val config: LoadConfig,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val request = Glide.with(host.hostContext()).asBitmap().load(url).centerCrop()
            .let { request: RequestBuilder<Bitmap> ->
                if (config.decorated) {
                    request.transform(
                        DecorTransformation(Helpers.dp(14.0f), Helpers.dp(10.0f), 153, 1)
                    )
                } else {
                    request
                }
            }
        // get() blocks until the decode finishes and throws when the load fails.
        return request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).submit().get()
    }
}
