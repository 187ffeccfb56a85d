package unnamed

import com.solrodor.kmzs.bean.NodeViewEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemCacheUpdater {
    private val scanner = MarkdownNodeSplitter()
    internal val itemCache = HashMap<String, TextNodeGroup>()

    suspend fun update(list: ArrayList<Reply>) {
        // Record the IDs that are currently valid in this update

        // 记录当前这次更新中，有效的 id
        val validIds = HashSet<String>(list.size)

        for (ff in list) {
            validIds.add(ff.id)

            val previousCache = itemCache[ff.id]
            val newText = ff.text

            // An unchanged text keeps the same group object, so its version does not move.
            if (previousCache != null && previousCache.text == newText) {
                continue // Content unchanged, keep existing object reference

            }

            // Blank text skips parsing but still bumps the version, with an empty node list.
            if (newText.isBlank()) {
                itemCache[ff.id] = TextNodeGroup(
                    version = (previousCache?.version ?: 0) + 1,
                    text = newText,
                    nodeViews = emptyList()
                )
                continue
            }
            // Content changed or new item: execute parsing

            // 内容有变或是新项：执行解析

            val nodes = withContext(Dispatchers.IO) {
                scanner.splitMarkdown(newText, ArrayList<NodeViewEntity>(), false)
            }
            // Version counts changes per reply id: a new id starts at 1, and each changed text
            // adds 1.
            itemCache[ff.id] = TextNodeGroup(
                version = (previousCache?.version ?: 0) + 1,
                text = newText,
                nodeViews = nodes)


        }

        // Remove all ids in the cache that are not in validIds
        // 清理：移除缓存中所有不在 validIds 里的 id
        itemCache.keys.retainAll(validIds)
    }
}
