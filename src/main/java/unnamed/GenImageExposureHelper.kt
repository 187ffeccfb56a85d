/*
 * Tracks whether each generated-image chat entry in the RecyclerView is visible, using the base
 * impression helper. buildEntity turns a position into an entity keyed by batch id that holds the
 * chat content. When an impression is recorded, that content is marked visible. When the
 * impression ends, it is marked hidden again.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.bean.GenImageChatContent
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

/**
 * 生图列表的曝光监听，记录列表项的可见与曝光状态
 */
class GenImageExposureHelper(
    mRecyclerView_: RecyclerView,
    lifecycleOwner_: BaseFragment,
) : AbsListImpressionHelper(mRecyclerView_, lifecycleOwner_) {

    override fun buildEntity(viewHolder: RecyclerView.ViewHolder, position: Int): RecommendEntity? {
        var result: RecommendEntity? = null
        val adapter = viewHolder.bindingAdapter as? GenImageChatAdapter ?: return null
        // A negative or past-the-end position gives null, so no entity is tracked for it.
        if (position >= 0 && position < adapter.chatContents.size) {
            result = RecommendEntity()
            val data = adapter.chatContents[position]
            result.key = data.batchId.toString()
            result.content = data
        }
        return result
    }

    /**
     * 该曝光是否可以计入曝光次数
     */
    override fun isValidImpression(entity: RecommendEntity): Boolean = true

    override fun onImpressionRecorded(entity: RecommendEntity, index: Int) {
        (entity.content as GenImageChatContent?)?.isVisibleInList = true
        // isExposure is never reset here, so each content object is logged and marked exposed only
        // once.
        if (!(entity.content as GenImageChatContent).isExposure) {
            LogHelper.d(TAG, "onItemExposureStart-> ${entity.key}")
            (entity.content as GenImageChatContent?)?.isExposure = true
        }
    }

    override fun onImpressionEnd(entity: RecommendEntity) {
        (entity.content as GenImageChatContent?)?.isVisibleInList = false
    }

    companion object {
        private const val TAG = "GenImageListEventHelper"
    }
}
