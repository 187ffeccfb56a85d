/*
 * Makes sure a HomeFileBean has a usable local file before editing. It tries three sources in
 * order: the file ClawFileCache already knows, a private cache under cacheDir/claw/edit, and a
 * download from the source ClawFileCache resolves. Cache names join an MD5 of the trimmed
 * presigned URL with the base cache name, so a new URL gives a new file. Downloads go to a .part
 * file and move into place only when non-empty. ensureLocal runs its slow path under one shared
 * mutex, so concurrent calls take turns.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import kotlinx.coroutines.sync.withLock

/**
 * 编辑用文件缓存：本地缺失时下载到 claw/edit 缓存目录。
 */
object ClawEditCache {
    private val mutex = MutexFactory.create()

    @JvmStatic
    fun cachedFile(context: Context, file: HomeFileBean): File? {
        val dir = File(context.cacheDir, "claw/edit").apply { if (!exists()) mkdirs() }
        // The mkdirs result is not checked; this test turns a failed create into null.
        if (!dir.isDirectory) return null
        val baseName = ClawFileCache.buildCacheName(file)
        // With a blank presignUrl and base name a.mp4, the result is a.mp4_a.mp4.
        val prefix = file.presignUrl.orEmpty().trim().takeIf { it.isNotBlank() }?.let { Md5Utils.md5(it) } ?: baseName
        return File(dir, "${prefix}_$baseName")
    }

    suspend fun download(context: Context, file: HomeFileBean, url: String): File? {
        return try {
            val target = cachedFile(context, file) ?: return null
            val tmp = File(target.parentFile, "${target.name}.part")
            // A .part file left over from an earlier attempt is removed first.
            if (tmp.exists()) tmp.delete()
            val responseBody = NetworkInterceptorConfig.apiService().downloadFileFromUrl(url, 0) ?: return null
            responseBody.byteStream().use { input ->
                tmp.outputStream().use { output -> input.copyTo(output) }
            }
            if (!tmp.exists() || tmp.length() <= 0L) {
                tmp.delete()
                return null
            }
            if (target.exists()) target.delete()
            // If rename fails, the data is copied over and the temp file removed.
            if (!tmp.renameTo(target)) {
                tmp.copyTo(target, overwrite = true)
                tmp.delete()
            }
            target.takeIf { it.exists() && it.length() > 0L }
        } catch (e: Exception) {
            LogHelper.e("ClawEditDraft", "edit cache download failed:$e")
            null
        }
    }

    suspend fun ensureLocal(context: Context, file: HomeFileBean): Boolean {
        // Fast path without the lock. The check repeats inside, since another caller may finish
        // while this one waits.
        if (ClawFileCache.existingLocalFile(file) != null) {
            ClawUploadHelper.readVideoDuration(file)
            return true
        }
        return mutex.withLock {
            if (ClawFileCache.existingLocalFile(file) != null) {
                ClawUploadHelper.readVideoDuration(file)
                return@withLock true
            }
            val local = cachedFile(context, file)?.takeIf { it.exists() && it.isFile && it.length() > 0L }
            if (local != null) {
                file.localPath = local.absolutePath
                // Size is filled in only when unknown (zero or negative).
                if (file.mFileSize <= 0L) file.mFileSize = local.length()
                ClawUploadHelper.readVideoDuration(file)
            } else {
                // A missing source or a failed download returns false and leaves localPath
                // unchanged.
                val url = ClawFileCache.resolveSource(file) as String? ?: return@withLock false
                val downloaded = download(context, file, url) ?: return@withLock false
                file.localPath = downloaded.absolutePath
                if (file.mFileSize <= 0L) file.mFileSize = downloaded.length()
                ClawUploadHelper.readVideoDuration(file)
            }
            true
        }
    }
}
