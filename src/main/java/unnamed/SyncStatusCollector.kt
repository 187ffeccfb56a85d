/*
 * Waits for any running model load job, then marks the history load state SUCCESS when group
 * models exist and FAILED when that list is empty.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SyncStatusCollector(val fragment: HomePreFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ModelLoadManager.loadJob?.join()
        if (ModelLoadManager.groupModels.isNotEmpty()) {
            fragment.historyModel.loadState.value = LoadState2.SUCCESS
        } else {
            fragment.historyModel.loadState.value = LoadState2.FAILED
        }
    }
}
