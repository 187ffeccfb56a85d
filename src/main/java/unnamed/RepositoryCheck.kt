/*
 * Fetches remote config for an item's type code, catching any Throwable; the wrapped Result is
 * discarded.
 */
package unnamed

suspend fun RepositoryCheck(videoScriptViewModel: VideoScriptViewModel, item: CreationTypeItem) {
    // 检查类型代码，结果不被使用
    try {
        val result = videoScriptViewModel.strategy.fetchRemoteConfig(item.typeCode)
        Result.success(result)
    } catch (ex: Throwable) {
        Result.failure<Boolean>(ex)
    }
}
