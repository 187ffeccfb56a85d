package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import kotlin.coroutines.cancellation.CancellationException
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry

/**
 * Downloads the generated video of [entry], the watermarked one when requested, saves it
 * and reports the outcome with a toast. Loading is always dismissed when the work ends.
 */
internal class DownloadGenImageCoroutine(
    private val host: GenVideoDetailPage,
    private val options: DownloadWatermarkConfig,
    private val entry: GenImageEntry,
) {
    suspend fun run() {
        try {
            // Leave at once if the activity is finishing or destroyed. The finally block still
            // calls dismissLoading, even though loading was never shown.
            if (host.hostActivity().isFinishing || host.hostActivity().isDestroyed) {
                return
            }
            // A watermarked download goes ahead only if ensureWatermark passes; otherwise
            // return without a toast.
            if (options.addWatermark && !host.ensureWatermark(entry)) {
                return
            }
            // Watermark requested: use the watermark URL. Otherwise use options.url, or
            // entry.downloadVideoUrl(false) when it is null.
            val fallbackUrl = if (options.addWatermark) {
                entry.watermarkUrl
            } else {
                options.url ?: entry.downloadVideoUrl(false)
            }
            // Only a URL that resolveSafeNetworkUrl accepts is downloaded. A null result shows the
            // failure toast before loading is shown.
            val safeUrl = GenImageEntry.resolveSafeNetworkUrl(fallbackUrl)
            if (safeUrl == null) {
                ToastUtils.showToast(host.hostActivity(), R.string.str_down_pic_fail)
                return
            }
            host.showLoading()
            // The activity may end once loading is shown, so check again before downloading.
            if (host.hostActivity().isFinishing || host.hostActivity().isDestroyed) {
                return
            }
            // Exceptions from the request or the save are captured here, so they end in the
            // failure toast; a cancellation is rethrown.
            val result = runCatching { downloadVideo(safeUrl) }.onFailure { if (it is CancellationException) throw it }
            // The download suspends, so the activity may be gone by now. Toasts need it to be
            // alive.
            if (host.hostActivity().isFinishing || host.hostActivity().isDestroyed) {
                return
            }
            result.onSuccess { uri ->
                if (uri != null) {
                    ToastUtils.showToast(host.hostActivity(), R.string.str_down_suc)
                } else {
                    ToastUtils.showToast(host.hostActivity(), R.string.str_down_pic_fail)
                }
            }.onFailure {
                ToastUtils.showToast(host.hostActivity(), R.string.str_down_pic_fail)
            }
        } finally {
            // Runs on every return path, so loading is never left on screen.
            host.dismissLoading()
        }
    }

    private suspend fun downloadVideo(imageUrl: String): Uri? {
        val service = ApiClient.service.apiService()
        val response = service.downloadFileFromUrl(imageUrl, 0)
        // This is empty when the URL has no extension, so "mp4" is used; ".../clip" gives "mp4".
        val rawExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl)
        val extension = if (rawExtension.isBlank()) {
            "mp4"
        } else {
            rawExtension
        }
        // The name depends only on the URL, so the same URL always gives "AI_<md5>.<ext>".
        val fileName = "AI_" + FileNameUtils.md5(imageUrl) + "." + extension
        // use closes the stream even when the save throws.
        return response?.byteStream()?.use { inputStream ->
            val mediaType = MediaType2.IMAGE
            MediaStoreHelper.saveVideo(inputStream, host.hostActivity(), fileName)
        }
    }
}
