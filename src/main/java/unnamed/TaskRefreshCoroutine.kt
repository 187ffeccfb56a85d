package unnamed

/**
 * 协程体：执行 [ModelSyncManager.checkAndRefresh]。
 */
val taskRefreshCoroutine: suspend (Any?) -> Unit = {
    ModelSyncManager.checkAndRefresh()
}
