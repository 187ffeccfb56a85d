/*
 * Caches the default PPT template for the whole process and gives callers a Deferred. If a
 * template is cached, the Deferred is already complete; if a load is active, callers get that
 * load; otherwise a new load starts on the IO scope. The lock makes check-and-start atomic, so
 * concurrent callers share one request.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.talmevan.kitcommon.log.LogHelper

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 默认 PPT 模板缓存：已缓存时直接返回，加载中时复用同一请求。
 */
object AiPptDefaultTemplateManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()

    @Volatile
    internal var cachedTemplate: PptTemplate? = null

    @Volatile
    private var pendingTemplateJob: Deferred<PptTemplate?>? = null

    fun loadDefaultTemplate(repository: AiPptRepository): Deferred<PptTemplate?> {
        synchronized(lock) {
            cachedTemplate?.let { template ->
                return CompletableDeferred<PptTemplate?>(template)
            }
            // A finished job is never reused, so a load that failed or returned null is retried. A
            // null result is never cached.
            pendingTemplateJob?.takeIf { it.isActive }?.let { return it }
            return scope.async {
                repository.fetchDefaultTemplate()?.also { template ->
                    cachedTemplate = template
                }
            }.also { pl ->
                pendingTemplateJob = pl
                pl.invokeOnCompletion {
                    synchronized(lock) {
                        // The identity check stops a completing job from clearing a newer job's
                        // reference.
                        if (pendingTemplateJob === pl) pendingTemplateJob = null
                    }
                }
            }
        }
    }

    fun prefetchDefaultTemplate(): Deferred<PptTemplate?> {
        LogHelper.e("AiPptDefaultTemplateManager", "prefetchDefaultTemplate:${cachedTemplate}")
        return cachedTemplate?.let {
            CompletableDeferred<PptTemplate?>(it)
        } ?: loadDefaultTemplate(AiPptRemoteRepository)
    }

}
