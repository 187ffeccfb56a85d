/*
 * Tracks impressions for a shortcut list. It builds an entity for each bound position, keyed by
 * shortcut type, ignores types 1 and 2, and reports each shortcut's first show once.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.Shortcut
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

class ShortcutListEventHelper2(
    view: RecyclerView,
    fragment: BaseFragment
) : AbsListImpressionHelper(view, fragment) {
    override fun buildEntity(viewHolder: RecyclerView.ViewHolder, position: Int): RecommendEntity? {
        val adapter = viewHolder.bindingAdapter as? ShortcutAdapter
        // Holders from another adapter, or positions outside the list such as -1 after a removal,
        // produce no entity.
        if (adapter != null && position >= 0 && position < adapter.items.size) {
            return RecommendEntity().apply {
                val shortcut = adapter.items[position] as Shortcut
                this.key = shortcut.type.type.toString()
                this.content = shortcut
            }
        }
        return null
    }

    override fun isValidImpression(entity: RecommendEntity): Boolean {
        val shortcutType = (entity.content as Shortcut).type.type
        // Shortcuts of type 1 or 2 are never counted as impressions.
        return shortcutType !in listOf(1, 2)
    }

    override fun onImpressionRecorded(entity: RecommendEntity, position: Int) {
        LogHelper.d("ShortcutListEventHelper", "entity->$entity")
        // The isReported flag is stored on the Shortcut object, so the show event fires once per
        // instance even if that shortcut scrolls back into view.
        val shortcut = entity.content as Shortcut?
        if (!shortcut!!.isReported) {
            shortcut.let {
                it.isReported = true
                AnalyticsEvents.trackDialogueShortcutShow(it, "default", position)
            }
        }
    }

    override fun onImpressionEnd(entity: RecommendEntity) {
    }
}
