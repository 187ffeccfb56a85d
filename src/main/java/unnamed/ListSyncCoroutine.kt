package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem

/**
 * 协程体：将项列表交给 ClawTimelineTraverser 处理。
 *
 * @param list 待处理的项列表
 */
private suspend fun syncListItems(list: List<ClawTimelineItem>) {
    // Hands the whole list over unchanged; an empty list is passed on as well.
    ClawTimelineTraverser.visitItems(list)
}
