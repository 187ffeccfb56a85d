package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.talmevan.kitcommon.log.LogHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 默认 PPT 模板缓存：已缓存时直接返回，加载中时复用同一请求。
 */
object AiPptDefaultTemplateManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()

    @Volatile
    private var cachedTemplate: PptTemplate? = null

    @Volatile
    private var pendingTemplateJob: ActiveRequest? = null

    /**
     * All checks run under lock. A cached template gives an already-completed request, an active
     * pending request is shared, and otherwise a new fetch starts. A null result is not cached, so
     * the next call fetches again.
     */
    fun loadDefaultTemplate(repository: AiPptRepository): ActiveRequest {
        synchronized(lock) {
            cachedTemplate?.let { template ->
                return AgentRepository<PptTemplate>(null).apply { complete(template) }
            }
            pendingTemplateJob?.takeIf { it.isActive }?.let { return it }
            return scope.startAsync {
                repository.fetchDefaultTemplate()?.also { template ->
                    cachedTemplate = template
                }
            }.also { pl ->
                pendingTemplateJob = pl
                // The slot is cleared only if it still holds this request, so an older request
                // finishing never drops a newer one.
                pl.invokeOnCompletion {
                    synchronized(lock) {
                        if (pendingTemplateJob === pl) pendingTemplateJob = null
                    }
                }
            }
        }
    }

    /**
     * The cache is read here without the lock. On a miss, loadDefaultTemplate checks again under
     * the lock.
     */
    fun prefetchDefaultTemplate(): ActiveRequest {
        LogHelper.e("AiPptDefaultTemplateManager", "prefetchDefaultTemplate:${cachedTemplate}")
        return cachedTemplate?.let {
            AgentRepository<PptTemplate>(null).apply { complete(it) }
        } ?: loadDefaultTemplate(ApiService)
    }

}
