/*
 * Caches style and color filter options for the whole process and shares one running load per
 * filter code. getFilterJob returns cached options as an already completed Deferred, otherwise
 * reuses a still-active job, otherwise starts a new load on the IO scope while holding the lock.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplateFilterOption
import kotlinx.coroutines.async
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob

object FilterJobHolder {

    @Volatile
    var styleJob: Deferred<List<PptTemplateFilterOption>>? = null

    @Volatile
    var colorJob: Deferred<List<PptTemplateFilterOption>>? = null

    @Volatile
    var styleFilters: List<PptTemplateFilterOption> = emptyList()

    @Volatile
    var colorFilters: List<PptTemplateFilterOption> = emptyList()

    val lock = Any()

    val scope = CoroutineScope(SupervisorJob() + AppDispatchers.io)

    fun getFilterJob(filterCode: String, repository: AiPptRepository): Deferred<List<PptTemplateFilterOption>> {
        // Fast path without the lock; an empty list counts as not yet loaded.
        when (filterCode) {
            "style" -> styleFilters
            "color" -> colorFilters
            else -> emptyList()
        }.takeIf { it.isNotEmpty() }?.let { return CompletableDeferred(it) }
        return synchronized(lock) {
            // Checked again under the lock because another thread may have filled the cache after
            // the fast path.
            when (filterCode) {
                "style" -> styleFilters
                "color" -> colorFilters
                else -> emptyList()
            }.takeIf { it.isNotEmpty() }?.let { return CompletableDeferred(it) }

            val existing = when (filterCode) {
                "style" -> styleJob
                "color" -> colorJob
                else -> null
            }
            // Reuse a load that is still running
            existing?.takeIf { it.isActive }?.let { return it }

            // An unknown code gets a new load on every call because its job is never stored.
            scope.async { FilterOptionLoader(filterCode, repository).load() }.also { job ->
                when (filterCode) {
                    "style" -> styleJob = job
                    "color" -> colorJob = job
                }
                job.invokeOnCompletion(ActionLambda6(9, filterCode, job))
            }
        }
    }

}
