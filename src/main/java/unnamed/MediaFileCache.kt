package unnamed

import android.content.Context
import android.webkit.MimeTypeMap
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Files live under cacheDir/media_presign/<md5 of originUrl>/, and presign results are shared per
 * session through one job each.
 */
object MediaFileCache {
    /** The cache itself, for callers that reach it as an instance. */
    val instance: MediaFileCache get() = this

    private val scope = CoroutineScope(AppDispatchers.background + DispatcherProvider.newJob())
    /**
     * Maps a session to a job that yields originUrl to resolved URL; entries leave only when the job
     * fails or SuspendHelpers drops the session before a new prefetch.
     */
    val sessionJobs = ConcurrentHashMap<String, Deferred<Map<String, String>>>()

    fun getCacheFile(context: Context, originUrl: String, name: String): File {
        // Keyed by originUrl, not the download url, so one origin always maps to the same
        // directory.
        val md5 = Md5Utils.md5(originUrl)
        val parent = File(File(context.cacheDir, "media_presign"), md5)
        if (!parent.exists()) {
            parent.mkdirs()
        }

        // Keeps only the last path segment of name, whether separated by slash or backslash.
        val safeName = name.substringAfterLast('/').substringAfterLast('\\').trim()
        val nameExt = name.substringAfterLast('.', "").takeIf { it.isNotBlank() }
        val urlExt = MimeTypeMap.getFileExtensionFromUrl(originUrl).orEmpty()
        val ext = (nameExt ?: urlExt).lowercase()
        // A blank name falls back to the URL hash; a name without a dot gets the extension appended
        val fileName = when {
            safeName.isNotBlank() -> {
                when {
                    safeName.contains('.') -> safeName
                    ext.isBlank() -> safeName
                    else -> "$safeName.$ext"
                }
            }
            ext.isBlank() -> md5
            else -> "$md5.$ext"
        }
        return File(parent, fileName)
    }

    suspend fun getOrDownload(context: Context, url: String, originUrl: String, name: String): File? {
        val target = getCacheFile(context, originUrl, name)
        // A zero-length file counts as missing and is downloaded again.
        if (target.exists() && target.length() > 0L) {
            return target
        }
        return CoroutineLauncher.runWith(AppDispatchers.background, { downloadFile(target, url, originUrl) })
    }

    /**
     * Only the first call per session starts a job; later calls are ignored even with different
     * URLs.
     */
    fun prefetch(sessionId: String, originUrls: LinkedHashSet<String>) {
        if (sessionId.isBlank()) return
        val urls = originUrls.filter { it.isNotBlank() }.distinct()
        if (urls.isEmpty()) return
        if (sessionJobs[sessionId] != null) return

        val newJob = CoroutineLauncher.startAsync(
            scope,
            { presignMedia(sessionId, urls) },
        )
        // putIfAbsent leaves an already stored job in place.
        sessionJobs.putIfAbsent(sessionId, newJob)
    }

    /**
     * Returns null for a blank URL, a URL missing from the result, or a failed job.
     */
    suspend fun findCachedUrl(sessionId: String, originUrl: String): String? {
        if (originUrl.isBlank()) return null
        val job = sessionJobs[sessionId]
        if (job == null) {
            // Without a prefetch job, resolve this URL alone; the job is not stored
            return try {
                val fallbackJob = CoroutineLauncher.startAsync(
                    scope,
                    { presignMedia(sessionId, listOf(originUrl)) },
                )
                fallbackJob.await()[originUrl]
            } catch (e: Throwable) {
                currentCoroutineContext().ensureActive()
                null
            }
        }

        try {
            return job.await()[originUrl]
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            // Removes only if this exact job is still stored, so a later prefetch can start a
            // fresh one.
            sessionJobs.remove(sessionId, job)
            return null
        }
    }
}
