/*
 * Checks a batch of ids off the main thread and, on success, clears the asset selection, publishes
 * the ids as deleted and refreshes the owner's delete count.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ClearCachedIdsJob(private val ids: List<Any>, private val owner: UserAssetActivity, unused: Any? = null) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val success = CoroutineLauncher.runOn(AppDispatchers.io) {
            // Each id must be a Number; any other element makes the cast throw.
            isSusCheck(ids.map { it as Number })
        }
        if (success) {
            AssetSelectionManager.selectedIds.clear()
            // An empty list skips the publish, but the selection is still cleared.
            if (ids.isNotEmpty()) FlowSource.deletedIds.publish(ids.map { (it as Number).toLong() }.toSet())
            owner.updateDeleteCount()
        }
    }
}
