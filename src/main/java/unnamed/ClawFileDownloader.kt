package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Saves downloaded or local media of the claw chat into the gallery, under DCIM. Every save
 * throws (or returns a failed Result) when nothing was written, so callers can tell the user.
 */
object ClawFileDownloader {

    /** Downloads the video at [url] and saves it to DCIM; the Result carries the gallery Uri. */
    suspend fun download(url: String): Result<Uri> = withContext(Dispatchers.IO) {
        runCatching {
            val context = AppContextHolder.appContext
            val ext = MimeTypeMap.getFileExtensionFromUrl(url).takeIf { it.isNotBlank() } ?: "mp4"
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "video/mp4"
            val body = NetworkInterceptorConfig.apiService().downloadFileFromUrl(url, 0)
                ?: throw IOException("no body for $url")
            body.byteStream().use { input ->
                insert(context, input, "Video_${System.currentTimeMillis()}.$ext", mime, null, isVideo = true)
            }
        }
    }

    /** Saves [bitmap] to DCIM[/subDir]; the name is [displayName], else [fileName] with the type's extension. */
    fun saveBitmapToDCIM(
        context: Context,
        bitmap: Bitmap,
        subDir: String?,
        fileName: String,
        displayName: String?,
        mimeType: String,
    ): Uri {
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
        val format = when (mimeType) {
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        val name = displayName ?: "$fileName.$ext"
        return insert(context, null, name, mimeType, subDir, isVideo = false) { out ->
            if (!bitmap.compress(format, 100, out)) throw IOException("compress failed: $name")
        }
    }

    /** Copies the image file at [filePath] to DCIM as [fileName] plus the file's extension. */
    fun saveImageFileToDCIM(context: Context, filePath: String, fileName: String): Uri {
        val file = File(filePath)
        val ext = file.extension.lowercase().ifBlank { "jpg" }
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "image/jpeg"
        return file.inputStream().use { insert(context, it, "$fileName.$ext", mime, null, isVideo = false) }
    }

    /** Saves the video file at [path] to DCIM through the media store. */
    suspend fun saveVideoFileToDCIM(context: Context, path: String): Uri = withContext(Dispatchers.IO) {
        val file = File(path)
        val ext = file.extension.lowercase().ifBlank { "mp4" }
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "video/mp4"
        file.inputStream().use { insert(context, it, "Video_${System.currentTimeMillis()}.$ext", mime, null, isVideo = true) }
    }

    /**
     * Copies [file] into the public DCIM folder directly and has the media scanner index it; the
     * fallback for when the media store refuses the insert.
     */
    suspend fun saveVideoToDCIM(context: Context, file: File): Uri = withContext(Dispatchers.IO) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        if (!dir.exists() && !dir.mkdirs()) throw IOException("can't create $dir")
        val target = File(dir, "Video_${System.currentTimeMillis()}.${file.extension.ifBlank { "mp4" }}")
        file.copyTo(target, overwrite = true)
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
        Uri.fromFile(target)
    }

    /** Inserts a gallery row under DCIM[/subDir] and writes [input] (or [write]) into it. */
    private fun insert(
        context: Context,
        input: InputStream?,
        name: String,
        mimeType: String,
        subDir: String?,
        isVideo: Boolean,
        write: ((java.io.OutputStream) -> Unit)? = null,
    ): Uri {
        val resolver = context.contentResolver
        val relative = if (subDir.isNullOrBlank()) Environment.DIRECTORY_DCIM else "${Environment.DIRECTORY_DCIM}/$subDir"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative)
            // Hidden from other apps until the bytes are written.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(relative)
            if (!dir.exists() && !dir.mkdirs()) throw IOException("can't create $dir")
            values.put(MediaStore.MediaColumns.DATA, File(dir, name).absolutePath)
        }
        val uri = resolver.insert(collection, values) ?: throw IOException("insert failed: $name")
        try {
            (resolver.openOutputStream(uri) ?: throw IOException("no stream for $uri")).use { out ->
                if (write != null) write(out) else input?.copyTo(out)
            }
        } catch (e: Exception) {
            // A half-written row is removed rather than left in the gallery.
            resolver.delete(uri, null, null)
            throw e
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        }
        return uri
    }
}
