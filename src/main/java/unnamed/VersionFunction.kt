/*
 * Casts the cached entry for replyId to a nullable TextNodeGroup and reads its version.
 */
package unnamed

/**
 * 返回 replyId 对应缓存项的版本号，未缓存时为 0
 */
class VersionFunction(private val updater: ItemCacheUpdater) : (String) -> Int {
    override fun invoke(replyId: String): Int {
        val group = updater.itemCache[replyId] as TextNodeGroup?
        return group?.version ?: 0
    }
}
