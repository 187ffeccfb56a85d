/*
 * Reports shortcut impressions for a RecyclerView through the base impression helper. buildEntity
 * wraps the shortcut at a position in a RecommendEntity keyed by its type, and isValidImpression
 * filters by type. onImpressionRecorded then sends one analytics event per shortcut, with source
 * "more" and its position.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.Shortcut
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

class ShortcutListEventHelper(
    recyclerView: RecyclerView,
    fragment: BaseFragment
) : AbsListImpressionHelper(
    recyclerView,
    fragment
) {

    // Shortcuts of type 1 and 2 are not counted as impressions
    override fun isValidImpression(entity: RecommendEntity): Boolean {
        // buildEntity sets a Shortcut as the content of each entity it creates, which this cast
        // relies on.
        val shortcut = entity.content as Shortcut
        return !(shortcut.type.type in listOf(1, 2))
    }

    override fun onImpressionRecorded(entity: RecommendEntity, position: Int) {
        LogHelper.d("ShortcutListEventHelper", "entity->$entity")
        // The isReported flag lives on the shortcut object itself, so a shortcut scrolled back
        // into view is not tracked again while the same object stays in the adapter.
        if (!(entity.content as Shortcut).isReported) {
            (entity.content as Shortcut?)?.apply {
                isReported = true
                AnalyticsEvents.trackDialogueShortcutShow(
                    this,
                    "more",
                    position
                )
            }
        }
    }

    override fun buildEntity(viewHolder: RecyclerView.ViewHolder, position: Int): RecommendEntity? {
        val adapter = viewHolder.bindingAdapter as? ShortcutMoreAdapter
        // Returns null for a holder from another adapter or for a position outside the list, for
        // example -1 or shortcuts.size.
        if (adapter == null || position < 0 || position >= adapter.shortcuts.size) return null
        val entity = RecommendEntity()
        val shortcut = adapter.shortcuts[position]
        // The key is the shortcut type, so two shortcuts of the same type share a key.
        entity.key = shortcut.type.type.toString()
        entity.content = shortcut
        return entity
    }

    override fun onImpressionEnd(entity: RecommendEntity) {}
}
