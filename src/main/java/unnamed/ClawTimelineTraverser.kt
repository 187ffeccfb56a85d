/*
 * Walks a timeline tree and rebuilds the parsed markdown node views of each text item, using one
 * shared splitter for every item.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem

object ClawTimelineTraverser {

    val nodeParser = MarkdownNodeSplitter()

    suspend fun visitItems(items: List<ClawTimelineItem>) {
        for (item in items) {
            if (item is ClawTimelineItem.Text) {
                refreshNodeViews(item)
            } else if (item is ClawTimelineItem.Tool) {
                visitItems(item.children)
            }
        }
    }

    suspend fun refreshNodeViews(item: ClawTimelineItem.Text) {
        if (item.text.isBlank()) { // 文本为空时清空节点视图
            item.nodeViews = ArrayList()
            return
        }
        // The old views are copied into a fresh list that is handed to the splitter, so
        // item.nodeViews is replaced rather than changed in place.
        val nodeViews = ArrayList(item.nodeViews)
        val newMarkdown = item.text
        nodeParser.splitMarkdown(newMarkdown, nodeViews, false)
        item.nodeViews = nodeViews
    }
}
