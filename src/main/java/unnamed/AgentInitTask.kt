package unnamed

/**
 * 按给定键加载分区数据的 suspend lambda
 */
class AgentInitTask(private val sectionKey: String) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        PreloadManager.loadSectionItems(sectionKey)
    }
}
