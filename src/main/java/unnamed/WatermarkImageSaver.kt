/*
 * Saves the entry's watermarked video to shared media and opens the share flow for it. If a copy
 * was saved earlier under the same name, that copy is reused. The name is built from the URL's MD5
 * and extension, so the same URL always maps to the same file. Each stage stops without a message
 * if the activity is finishing or destroyed. The finally block dismisses the loading indicator on
 * every exit.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import kotlin.coroutines.cancellation.CancellationException
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry

suspend fun saveWatermarkImage(host: GenVideoDetailPage, entry: GenImageEntry) {
    try {
        if (host.hostActivity().isFinishing || host.hostActivity().isDestroyed) return
        if (!host.ensureWatermark(entry)) return
        // A URL rejected by resolveSafeNetworkUrl shows the failure toast before any loading
        // starts.
        val url = GenImageEntry.resolveSafeNetworkUrl(entry.watermarkUrl) ?: run {
            SuspendHelpers.showToast(host.hostActivity(), R.string.str_down_pic_fail)
            return
        }
        host.showLoading()
        if (host.hostActivity().isFinishing || host.hostActivity().isDestroyed) return
        // An empty extension falls back to mp4, so a URL ending in /video gives AI_<md5>.mp4.
        val ext = MimeTypeMap.getFileExtensionFromUrl(url).ifBlank { "mp4" }
        val fileName = "AI_${Md5Utils.md5(url)}.$ext"
        var savedUri: Uri? = MediaStoreHelper.findMediaUri(
            host.hostActivity(),
            fileName,
            MediaType2.VIDEO,
            "Lumora",
            100
        )

        // Not saved yet: download the file and store it
        if (savedUri == null) {
            // Any download or write failure becomes null and ends in the failure toast; a
            // cancellation is rethrown.
            savedUri = kotlin.runCatching {
                val responseBody = NetworkInterceptorConfig.instance.apiService().downloadFileFromUrl(url, 0)
                responseBody!!.byteStream().use { inputStream ->
                    MediaStoreHelper.saveVideo(inputStream, host.hostActivity(), fileName)
                }
            }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        }
        if (host.hostActivity().isFinishing || host.hostActivity().isDestroyed) return
        if (savedUri != null) {
            AndroidUtils.shareMedia(savedUri, host.hostActivity(), MediaType2.VIDEO)
        } else {
            SuspendHelpers.showToast(host.hostActivity(), R.string.str_down_pic_fail)
        }
    } finally {
        host.dismissLoading()
    }
}
