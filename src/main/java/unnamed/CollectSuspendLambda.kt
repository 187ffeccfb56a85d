/*
 * Collects the owner view model's memoryState with a MemoryDialogCollector for the same page,
 * suspending while collection runs.
 */
package unnamed

/**
 * 收集 memoryState，交给 [MemoryDialogCollector] 处理。
 */
class CollectSuspendLambda(
    private val owner: ClawMemoryPage,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        owner.viewModel.memoryState.collect(MemoryDialogCollector(owner))
    }
}
