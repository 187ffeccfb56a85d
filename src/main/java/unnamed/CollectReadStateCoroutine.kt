/*
 * Collects the profile sheet view model's read-state flow, handing each value to a
 * MemoryDialogCollector.
 */
package unnamed

/**
 * 协程：收集 [ClawProfileSheet.viewModel.readStateFlow] 并通过 [MemoryDialogCollector] 处理。
 */
class CollectReadStateCoroutine(private val state: ClawProfileSheet) {
    suspend fun collect() {
        state.viewModel.readStateFlow.flow.collect(MemoryDialogCollector(state, 1))
    }
}
