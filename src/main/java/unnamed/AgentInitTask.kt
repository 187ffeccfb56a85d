/*
 * Loads one section's items through PreloadManager when run as a coroutine block; the scope goes
 * unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 按给定键加载分区数据的 suspend lambda
 */
class AgentInitTask(private val sectionKey: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreloadManager.loadSectionItems(sectionKey)
    }
}
