/*
 * Turns plain http(s) file URLs into presigned download URLs, caching each signed result for fifty
 * minutes and sharing one in-flight fetch per URL among concurrent callers. Blank input yields
 * null and other URLs pass through unchanged; a blocking wrapper serves callers that cannot
 * suspend.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

object PresignStore {
    private val presignCache = ConcurrentHashMap<String, PresignedUrlEntry>()
    internal val pendingFetches = ConcurrentHashMap<String, Deferred<String?>>()
    internal val scope = CoroutineScopes.newScope(SupervisorJob() + AppDispatchers.io)

    suspend fun resolveUrl(url: String): String? {
        val trimmed = url.trim()
        if (trimmed.isBlank()) return null

        // URLs with a query string, or not starting with http(s), are treated as already usable
        // and returned trimmed.
        if (!isDirectUrl(trimmed)) return trimmed

        val cached = presignCache[trimmed]
        // Expired entries stay in the map and are overwritten by the next successful fetch.
        if (cached != null && cached.expireAt > System.currentTimeMillis()) {
            return cached.signed
        }

        // Concurrent requests for the same URL share one fetch
        val deferred = pendingFetches.computeIfAbsent(trimmed) {
            scope.async {
                try {
                    val presigned = fetchPresignedUrl(trimmed)
                    presigned
                } finally {
                    // Removing the entry once the fetch ends means a failed or expired result
                    // triggers a new fetch on the next call.
                    pendingFetches.remove(trimmed)
                }
            }
        }
        return deferred.await()
    }

    /** [resolveUrl] for callers off the main thread that can't suspend (Glide's fetchers); blocks until it is known. */
    fun presignSignedUrlByOrigin(origin: String): String? = runBlocking { resolveUrl(origin) }

    fun isDirectUrl(url: String): Boolean {
        val trimmed = url.trim()
        return (trimmed.startsWith("http://") || trimmed.startsWith("https://")) &&
            !trimmed.contains('?')
    }

    internal suspend fun fetchPresignedUrl(origin: String): String? {

        val res = runCatching {
            NetworkInterceptorConfig.instance.apiService()
                .presignFileGet(mapOf("filename" to origin))
        }
        res.onFailure { e ->
            LogHelper.e("ObsPresignStore", "presign failed origin=$origin: $e")
            // This return exits fetchPresignedUrl itself, so network errors yield null without
            // caching anything.
            return null
        }

        val api = res.getOrThrow()
        val signed = if (api.isSus()) api.result?.presignedUrl?.takeIf { it.isNotBlank() } else null
        return if (signed.isNullOrBlank()) {
            LogHelper.e("ObsPresignStore", "presign empty origin=$origin")
            null
        } else {
            // 3000000 ms is fifty minutes from now.
            presignCache[origin] = PresignedUrlEntry(signed, System.currentTimeMillis() + 3000000L)
            signed
        }
    }

}

/** One signed download URL and the time (ms) after which it is fetched again. */
data class PresignedUrlEntry(val signed: String, val expireAt: Long)
