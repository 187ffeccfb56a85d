package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptExportResp
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Exports a finished AI PPT task as a file the user keeps: asks the server for the file of the
 * format (waiting while an export job runs), downloads it with progress, and stores it under
 * Downloads (the long image under Pictures) with the chosen name.
 */
object AiPptExporter {
    private const val TAG = "AiPptExporter"
    private const val POLL_DELAY_MS = 2000L
    private const val MAX_POLLS = 30

    private val client by lazy { OkHttpClient() }

    /**
     * Runs the export for [dialog]: progress goes to [onProgress] (0..100, main thread); at the end
     * the dialog leaves the exporting state and a toast tells the result.
     */
    suspend fun export(
        format: DownloadFormat,
        dialog: AiPptExportDialog,
        task: PptTaskEntity,
        context: Context,
        filename: String,
        onProgress: (Int) -> Unit
    ) {
        val saved = runCatching {
            val url = resolveUrl(format, task) ?: throw IOException("no download address for ${format.name}")
            onProgress(5)
            withContext(Dispatchers.IO) { download(context, url, format, filename, onProgress) }
        }.onFailure {
            LogHelper.w(TAG, "export failed type=$format taskId=${task.taskId} err=$it")
        }.getOrNull()
        dialog.isExporting = false
        if (!dialog.isAdded) return
        if (saved != null) {
            onProgress(100)
            ToastUtils.showMessage(context.getString(R.string.aippt_export_success, saved))
            dialog.dismissAllowingStateLoss()
        } else {
            dialog.setExportState(progress = 0, isExporting = false)
            ToastUtils.showResource(R.string.aippt_export_failed)
        }
    }

    /** The file's address: from the export call (polled while it runs), else the one the task stored. */
    private suspend fun resolveUrl(format: DownloadFormat, task: PptTaskEntity): String? {
        val type = format.apiExportType
        if (type != null && task.taskId.isNotBlank()) {
            var resp: PptExportResp? = AiPptRemoteRepository.exportPpt(task.taskId, type)
            var polls = 0
            while (resp != null && !resp.isCompleted() && resp.needsPolling() && polls < MAX_POLLS &&
                !resp.status.equals(PptExportResp.STATUS_FAILED, ignoreCase = true)
            ) {
                delay(POLL_DELAY_MS)
                resp = AiPptRemoteRepository.queryExportStatus(task.taskId, type, resp.exportTaskId) ?: resp
                polls++
            }
            resp?.downloadUrl?.takeIf { it.isNotBlank() }?.let { return it }
        }
        val stored = when (format) {
            DownloadFormat.PPTX -> task.pptUrl
            DownloadFormat.PDF -> task.pdfUrl
            DownloadFormat.LONG_IMAGE -> task.longImageUrl
        }
        return stored.takeIf { it.isNotBlank() }
    }

    /** Downloads [url] into the public folder; returns where the file went, as the user finds it (e.g. "Download/Report.pptx"). */
    private suspend fun download(
        context: Context,
        url: String,
        format: DownloadFormat,
        filename: String,
        onProgress: (Int) -> Unit
    ): String {
        val name = "${filename.replace(Regex("""[\\/:*?"<>|]"""), "_").take(80)}.${format.extension}"
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("download failed: HTTP ${response.code}")
            val body = response.body ?: throw IOException("download failed: empty body")
            val total = body.contentLength()
            val (target, out) = openTarget(context, name, format)
            try {
            out.use { sink ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(16 * 1024)
                    var written = 0L
                    var lastReported = -1
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        sink.write(buffer, 0, read)
                        written += read
                        if (total > 0) {
                            // Downloading covers 5..99; 100 is reported once the file is stored.
                            val percent = (5 + written * 94 / total).toInt()
                            if (percent != lastReported) {
                                lastReported = percent
                                withContext(Dispatchers.Main) { onProgress(percent) }
                            }
                        }
                    }
                }
            }
            } catch (e: Throwable) {
                runCatching {
                    if (target.scheme == "content") context.contentResolver.delete(target, null, null)
                    else target.path?.let { File(it).delete() }
                }
                throw e
            }
            if (target.scheme == "content" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver.update(target, ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }, null, null)
            }
            val folder = if (format == DownloadFormat.LONG_IMAGE) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_DOWNLOADS
            return "$folder/$name"
        }
    }

    private fun openTarget(context: Context, name: String, format: DownloadFormat): Pair<Uri, OutputStream> {
        val image = format == DownloadFormat.LONG_IMAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    if (image) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_DOWNLOADS
                )
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val collection = if (image) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }
            val uri = context.contentResolver.insert(collection, values) ?: throw IOException("cannot create $name")
            val out = context.contentResolver.openOutputStream(uri) ?: throw IOException("cannot write $name")
            return uri to out
        }
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(
            if (image) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_DOWNLOADS
        )
        dir.mkdirs()
        val file = File(dir, name)
        return Uri.fromFile(file) to FileOutputStream(file)
    }
}
