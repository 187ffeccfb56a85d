/*
 * Tells DiffUtil how the home file list changed between an old ArrayList snapshot and a new list.
 * Rows are matched by the attachment id that ClawTimelineMapper derives, so a file keeps its row
 * identity while its other fields change.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.solrodor.kmzs.bean.HomeFileBean

/**
 * 首页文件列表差异比对
 *
 */
class HomeFileDiffCallback(old: java.util.ArrayList<HomeFileBean>, next: List<HomeFileBean>) :
    DiffUtil.Callback() {

    /**
     * The old list is held by reference, not copied, so the caller must leave it unchanged until
     * the diff has been calculated.
     */
    private val oldList: List<HomeFileBean> = old
    private val newList: List<HomeFileBean> = next

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return ClawTimelineMapper.attachmentIdOf(oldList[oldItemPosition]) ==
            ClawTimelineMapper.attachmentIdOf(newList[newItemPosition])
    }

    /**
     * DiffUtil only asks this for pairs already matched by id; isSameAttachment decides whether the row
     * is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return ClawTimelineMapper.isSameAttachment(oldList[oldItemPosition], newList[newItemPosition])
    }
}
