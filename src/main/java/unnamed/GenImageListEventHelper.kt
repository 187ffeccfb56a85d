/*
 * Tracks impressions of items in a list backed by GenVideoChatAdapter. Each entity carries a
 * GenVideoChatContent and uses its batchId as the id. The content is marked visible while it is
 * shown and flagged as exposed the first time an impression is recorded.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

class GenImageListEventHelper(list: RecyclerView, lifecycleOwner: BaseFragment) :
    AbsListImpressionHelper(list, lifecycleOwner) {
    override fun buildEntity(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ): RecommendEntity? {
        val adapter = viewHolder.bindingAdapter
        // Other adapters or out-of-range positions give null, so no entity is built.
        return (adapter as? GenVideoChatAdapter)?.chatContents?.takeIf {
            position >= 0 && position < it.size
        }?.let { contents ->
            val content = contents[position]
            RecommendEntity().also {
                it.id = content.batchId.toString()
                it.content = content
            }
        }
    }

    override fun isValidImpression(entity: RecommendEntity): Boolean {
        return true
    }

    override fun onImpressionRecorded(
        entity: RecommendEntity,
        minimumImpressionDuration: Int,
    ) {
        (entity.content as GenVideoChatContent?)?.apply {
            isVisibleInList = true
        }
        // isExposure is only ever set to true here, so the log and the flag run once per content,
        // while isVisibleInList is set on every impression.
        if ((entity.content!! as GenVideoChatContent).isExposure) {
            return
        }
        LogHelper.d("GenImageListEventHelper", "onItemExposureStart-> ${entity.id}")
        (entity.content as GenVideoChatContent?)?.apply {
            isExposure = true
        }
    }

    override fun onImpressionEnd(entity: RecommendEntity) {
        (entity.content as GenVideoChatContent?)?.apply {
            isVisibleInList = false
        }
    }
}
