package unnamed

class ClearCachedIdsJob(private val ids: List<String>, private val owner: UserAssetActivity) {

    suspend fun run() {
        val success = CoroutineLauncher.runOn(AppDispatchers.io) {
            IsSusCheckCoroutine(ids).run()
        }
        // The selection and the stored ids are cleared only when the IO call reports success.
        if (success) {
            AssetSelectionManager.selectedIds.clear()
            val solveDao = FlowSource.channel
            // An empty list skips the DAO call, but the selection is still cleared.
            if (ids.isNotEmpty()) solveDao.clearIds(ids.toSet())
            owner.updateDeleteCount()
        }
    }
}
