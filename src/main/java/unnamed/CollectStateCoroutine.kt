/*
 * Collects the memory page's events, passing only UiEvent instances to a fresh MemoryEditCollector
 * each time.
 */
package unnamed

/**
 * 协程：收集 [ClawMemoryPage.viewModel.memoryEvents] 并通过 [MemoryEditCollector] 处理。
 */
class CollectStateCoroutine(private val state: ClawMemoryPage) {
    suspend fun collect() {
        state.viewModel.memoryEvents.collect { if (it is UiEvent) MemoryEditCollector(state).emit(it) }
    }
}
