/*
 * Loads context files for the repository owner and hands them back on the repository's dispatcher,
 * finishing the load also when the owner has no context.
 */
package unnamed

/** 读取上下文并收集数据，再切换到指定调度器提交结果 */
private suspend fun ResourceRepository.loadContext() {
    val ctx = owner().context ?: run {
        finishLoad()
        return
    }
    val files = collectContextFiles(ctx)
    val dispatcher = dispatcher
    runInContext(dispatcher, {
        owner().setSelectedContextFiles(files)
        finishLoad()
    })
}
