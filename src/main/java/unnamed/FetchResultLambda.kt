package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Loads the model list, replaces the manager's models when the result is non-empty,
 * then continues on the main thread.
 */
@Suppress("UNCHECKED_CAST")
suspend fun fetchResultLambda(wv: VideoModelManager, scope: CoroutineScope) {
    val job = scope.async(block = VideoModelTasks(2, null))
    // The job is stored before awaiting, so the manager holds it while it runs.
    wv.loadJob = job
    job.await()?.let { result ->
        if (result.isSus) {
            val items = result.result as Collection<*>?
            if (items != null && !items.isEmpty()) {
                wv.capabilityModels.clear()
                wv.capabilityModels.addAll(result.result as Collection<Any?>)
            }
        }
    }
    // This runs even when the load fails or returns nothing.
    withContext(Dispatchers.Main, ModelListNotifier(wv, null))
}
