/*
 * Turns RecyclerView rows into impression entities and reports each recommendation's first
 * recorded impression as an analytics event. The base helper supplies holders and positions,
 * buildEntity wraps the bean, and onImpressionRecorded marks it reported.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.RecommendBean
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

class RecommendListEventHelper(
    listView: RecyclerView,
    lifeOwner: BaseFragment
) : AbsListImpressionHelper(listView, lifeOwner) {

    /**
     * Returns null when the holder isn't bound by a RecommendAdapter or the position is outside
     * its items, e.g. position 5 with three items.
     */
    override fun buildEntity(holder: RecyclerView.ViewHolder, position: Int): RecommendEntity? {
        val adapter = holder.bindingAdapter as? RecommendAdapter ?: return null
        val data = adapter.items
        if (position in data.indices) {
            val entity = RecommendEntity()
            val item = data[position] as RecommendBean
            entity.id = item.id.toString()
            entity.content = item
            return entity
        }
        return null
    }

    override fun isValidImpression(entity: RecommendEntity): Boolean {
        return true
    }

    override fun onImpressionEnd(entity: RecommendEntity) {}

    override fun onImpressionRecorded(entity: RecommendEntity, position: Int) {
        LogHelper.d("RecommentListEventHelper", "entity->$entity")
        val data = entity.content!! as RecommendBean
        // isReported lives on the bean itself, so a row scrolled back into view is not tracked
        // twice.
        if (!data.isReported) {
            (entity.content as RecommendBean?)?.let { data ->
                data.isReported = true
                Analytics.trackEventWithDefaults(
                    "rec_ctn_show",
                    mapOf("rec_id" to data.id.toLong().toString())
                )
            }
        }
    }
}
