/*
 * Fetches a bitmap through Glide for each bean into a shared cache, skipping beans that are
 * already cached. Each load blocks the calling thread on submit().get(). A failed load is caught
 * and leaves no entry, so a later call tries that bean again.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile
import java.io.File

object PreloadBitmapsCoroutine {
    fun preload(
        beans: List<HomeFileBean>,
        bitmapCache: MutableMap<String, Bitmap?>,
        context: Context
    ) {
        beans.forEach { bean ->
            val cacheKey = bean.presignUrl.orEmpty().trim().ifBlank { bean.localPath.orEmpty() }
            // containsKey means a key already mapped to null also counts as cached.
            if (cacheKey.isBlank() || bitmapCache.containsKey(cacheKey)) return@forEach

            val localPath = bean.localPath
            val bitmapRequest = Glide.with(context.applicationContext).asBitmap()
            // Prefer an existing local file, otherwise fall back to the presigned URL
            var request = if (!localPath.isNullOrBlank() && File(localPath).exists()) {
                bitmapRequest.load(localPath)
            } else {
                val presignUrl = bean.presignUrl.orEmpty()
                // No usable local file and no URL leaves nothing to load.
                if (presignUrl.isBlank()) return@forEach
                ErrorReporter.loadUrl(bitmapRequest, presignUrl)
            }
            if (isVideoFile(bean)) {
                request = request.apply(TimeoutRequestOptions.create())
            }
            runCatching {
                // Each bitmap is requested at 135dp by 135dp.
                request.override(CoroutineLauncher.dpToPx(135), CoroutineLauncher.dpToPx(135)).c().submit().get()
            }.getOrNull()?.let { bitmapCache[cacheKey] = it }
        }
    }
}
