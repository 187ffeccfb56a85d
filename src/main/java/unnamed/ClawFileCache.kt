/*
 * Gets a usable local copy of the attachment that a HomeFileBean describes, then passes it to
 * share or save actions. openFile and saveToDownloads first take the bean's own local file.
 * Otherwise they call ensureLocalFile, which, under one mutex, reuses the cached file or resolves
 * a source and downloads it through a temporary ".part" file. The cache file name is built from
 * the sanitized attachment id, or an MD5 of the presign URL, plus a sanitized file name.
 * queryDisplayName separately turns a MediaStore URI into an absolute path, with a
 * Downloads/Filebox fallback.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object ClawFileCache {
    // Serializes cache lookups and downloads.
    private val downloadMutex = Mutex()
    /**
     * Each of backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
     * pipe becomes an underscore in sanitizeName.
     */
    private val INVALID_FILENAME_CHARS = Regex("[\\\\/:*?\"<>|]")

    private val SIZE_UNITS = arrayOf("KB", "MB", "GB", "TB")

    /**
     * Returns an absolute path, not a bare name: on Q and later it joins the external storage
     * root, RELATIVE_PATH and DISPLAY_NAME; below Q it reads the DATA column. An empty cursor, a
     * blank relative path, a blank result or any thrown error falls through to
     * Downloads/Filebox/fallbackName.
     */
    fun queryDisplayName(context: Context, uri: Uri, fallbackName: String): String {
        val displayName = try {
            val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME)
            } else {
                arrayOf(MediaStore.MediaColumns.DATA)
            }
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Dropping the trailing slash turns "Download/" into "Download", so joining
                    // with "a.pdf" gives ".../Download/a.pdf" without a double slash.
                    val relativePath = (cursor.getString(0).orEmpty()).trim().trimEnd('/')
                    val displayName =
                        cursor.getString(1)?.takeIf { it.isNotBlank() } ?: fallbackName
                    if (relativePath.isNotBlank()) {
                        File(Environment.getExternalStorageDirectory(), "$relativePath/$displayName").absolutePath
                    } else {
                        null
                    }
                } else {
                    cursor.getString(0)?.ifBlank { null }
                }
            }
        } catch (e: Throwable) {
            null
        }

        if (!displayName.isNullOrBlank()) return displayName
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return File(downloads, "Filebox/${fallbackName}").absolutePath
    }

    /**
     * The prefix is chosen in order: sanitized attachment id, then the MD5 of the trimmed presign
     * URL, then nothing. For example, id "a/b" and name "x.pdf" give "a_b_x.pdf". Returns null
     * when app external storage is unavailable or the directory can't be created.
     */
    private fun cacheFileFor(context: Context, bean: HomeFileBean): File? {
        val baseDir = context.getExternalFilesDir(null) ?: return null
        val cacheDir = File(baseDir, "claw/file")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        if (!cacheDir.isDirectory) return null
        val name = buildCacheName(bean)
        val owner = ClawTimelineMapper.attachmentIdOf(bean)
        val storageKey = owner
            ?.let { sanitizeName(it) }
            ?.takeIf { it.isNotBlank() }
            ?.let { it + "_" + name }
            ?: (bean.presignUrl ?: "").trim().takeIf { it.isNotBlank() }?.let { Md5Utils.md5(it) + "_" + name }
            ?: name
        return File(cacheDir, storageKey)
    }

    /**
     * Keeps only the last path segment. A name without a dot gets a guessed extension, so
     * "dir/report" typed "application/pdf" becomes "report.pdf", and a blank name becomes "file"
     * plus any guessed extension.
     */
    fun buildCacheName(bean: HomeFileBean): String {
        val raw = (bean.mFileName ?: "").substringAfterLast('/').substringAfterLast('\\')
        var safe = sanitizeName(raw.ifBlank { "file" })
        if (!safe.contains('.')) {
            val ext = guessExtension(bean)
            if (ext.isNotBlank()) {
                safe = "$safe.$ext"
            }
        }
        return safe
    }

    private fun guessExtension(bean: HomeFileBean): String {
        val rawExt = (bean.mFileName ?: "").substringAfterLast('.', "").lowercase(Locale.US)
        // Rejecting a slash covers a dot inside a directory: "v1.2/readme" yields "2/readme", so
        // the MIME type is used instead.
        if (rawExt.isNotBlank() && !rawExt.contains('/')) return rawExt
        val mime = bean.mFileType ?: ""
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: ""
    }

    fun existingLocalFile(bean: HomeFileBean): File? {
        val localPath = bean.localPath ?: return null
        if (localPath.isBlank()) return null
        // Paths with the claw-att: scheme don't point to a local file.
        if (localPath.startsWith("claw-att:")) return null
        val file = File(localPath)
        // Empty files and directories count as absent, so the caller downloads them again.
        return if (file.exists() && file.isFile && file.length() > 0L) file else null
    }

    /** Where the bean's bytes are downloaded from when no local file exists: its presign URL, trimmed; "" when none. */
    fun downloadSourceOf(bean: HomeFileBean): String = (bean.presignUrl ?: "").trim()

    fun resolveMimeType(bean: HomeFileBean, file: File?): String {
        val raw = bean.mFileType ?: ""
        // A declared type is kept unless it is blank or the generic octet-stream. Otherwise the
        // type comes from the file's extension or the guessed one.
        if (raw.isNotBlank() && raw != "application/octet-stream") return raw
        val ext = (file?.extension ?: "").lowercase(Locale.US)
        val finalExt = ext.ifBlank { guessExtension(bean) }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(finalExt) ?: "application/octet-stream"
    }

    suspend fun resolveSource(bean: HomeFileBean): Any? {
        val local = existingLocalFile(bean)
        if (local != null) return local.absolutePath
        val url = (bean.presignUrl ?: "").trim()
        if (url.isBlank()) return null
        // A direct URL goes through PresignStore first. Any other URL is returned as it is.
        return if (PresignStore.isDirectUrl(url)) {
            PresignStore.resolveUrl(url)
        } else {
            url
        }
    }

    fun sanitizeName(name: String): String {
        val trimmed = name.trim().ifBlank { "file" }
        return INVALID_FILENAME_CHARS.replace(trimmed, "_")
    }

    private suspend fun downloadToCache(context: Context, bean: HomeFileBean, url: String): File? {
        return try {
            val target = cacheFileFor(context, bean) ?: return null

            // Download into a temporary file first, then move it into place.
            val tmp = File(target.parentFile, target.name + ".part")
            // A leftover ".part" file from an earlier failed run is removed so the new bytes don't
            // mix with stale ones.
            if (tmp.exists()) tmp.delete()

            val response = NetworkInterceptorConfig.getInstance().apiService().downloadFileFromUrl(url, 0) ?: return null

            response.byteStream().use { input ->
                FileOutputStream(tmp).use { output ->
                    input.copyTo(output)
                }
            }

            if (tmp.exists() && tmp.length() > 0) {
                // The old target is cleared first so the rename has a free name. If the rename
                // still fails, the file is copied and the temporary file deleted.
                if (target.exists()) target.delete()
                if (!tmp.renameTo(target)) {
                    tmp.copyTo(target)
                    tmp.delete()
                }
                if (target.exists() && target.length() > 0) target else null
            } else {
                // An empty download counts as a failure and leaves no partial file behind.
                tmp.delete()
                null
            }
        } catch (e: Exception) {
            LogHelper.e("ClawAttachActions", "cache download failed:" + e)
            null
        }
    }

    suspend fun ensureLocalFile(
        context: Context,
        bean: HomeFileBean,
        onRequestUrl: suspend () -> Unit,
    ): File? {
        // The lock is held through the whole download, so a second call for the same bean waits
        // and then finds the finished cache file. Calls for other beans also wait their turn.
        downloadMutex.withLock {
            val cache = cacheFileFor(context, bean)
            if (cache != null && cache.exists() && cache.isFile && cache.length() > 0L) {
                return cache
            }
            val url = resolveSource(bean) as String? ?: return null
            // Called once the source is known, before the download starts.
            onRequestUrl()
            return downloadToCache(context, bean, url)
        }
    }

    suspend fun openFile(
        context: Context,
        bean: HomeFileBean,
        onRequestUrl: suspend () -> Unit,
    ): File? {
        // The bean's own local file wins over the cache. The copy step runs on the IO dispatcher.
        val local = existingLocalFile(bean) ?: ensureLocalFile(context, bean, onRequestUrl) ?: return null
        return withContext(Dispatchers.IO) {
            ShareFileCopier(context, local, bean)()
        }
    }

    suspend fun saveToDownloads(
        context: Context,
        bean: HomeFileBean,
        onRequestUrl: suspend () -> Unit,
    ): String? {
        val local = existingLocalFile(bean) ?: ensureLocalFile(context, bean, onRequestUrl) ?: return null
        // The saved file gets the plain cache name, without the id or URL-hash prefix that the
        // cache file carries.
        val fileName = buildCacheName(bean)
        return withContext(Dispatchers.IO) {
            SavePublicFileAction(local, context, fileName, bean).save()
        }
    }
}
