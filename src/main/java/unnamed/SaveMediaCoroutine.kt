/*
 * Saves a remote video to MediaStore on the IO dispatcher. It resolves the source to a URL, names
 * the file from the URL's MD5 and extension, returns an existing matching entry if found, and
 * otherwise downloads and saves the stream. Returns null when resolution fails, the body is
 * missing or the download throws.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadFile(source: String, activity: FragmentActivity): Uri? {
    return withContext(Dispatchers.IO) {
        val url = PresignStore.resolveUrl(source) ?: return@withContext null
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
            .takeIf { it.isNotBlank() } ?: "mp4"
        val fileName = "AI_${Md5Utils.md5(url)}.$ext"
        val existing = MediaStoreHelper.findMediaUri(activity, fileName, MediaType2.VIDEO, "Acme", 100)
        // The same URL always gives the same name, so repeated saves return the earlier entry.
        if (existing != null) return@withContext existing
        try {
            val body = NetworkInterceptorConfig.apiService().downloadFileFromUrl(url, 0)
            body?.byteStream()?.use { input ->
                MediaStoreHelper.saveVideo(input, activity, fileName)
            }
        } catch (e: Throwable) {
            null
        }
    }
}
