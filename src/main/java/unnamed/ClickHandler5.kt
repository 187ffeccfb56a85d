package unnamed

import android.view.View
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.bean.CarryVideoScriptBlockBean

// Shared click listener; kind selects which owner handles the click.
class ClickHandler5(
    val owner: Any,
    val payload: Any,
    val pos: Int,
    val kind: Int,
) : View.OnClickListener {

    // Page click: forwards the position and page to the adapter's page callback.
    constructor(adapter: PageListAdapter2, position: Int, page: SlidesDocPage) :
            this(adapter, page, position, 4)

    /**
     * Each kind expects a fixed owner and payload type. A mismatched pair throws
     * ClassCastException when clicked.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as ImageMediaAdapter
                val media = payload as ImageMedia
                adapter.onItemClick?.invoke(media, pos)
            }
            1 -> {
                val adapter = owner as ImageMediaListAdapter
                val media = payload as ImageMedia
                adapter.onItemClick?.invoke(media, pos)
            }
            2 -> {
                val popup = owner as FolderListPopup
                val folders = payload as List<*>
                // The popup is dismissed before the callback runs. folders[pos] throws if pos is
                // outside the list.
                popup.dismiss()
                popup.onFolderSelected?.invoke(folders[pos])
            }
            3 -> {
                // Toggles the block's index in the selection, then redraws that item
                val adapter = owner as ScriptBlockAdapter
                val block = payload as CarryVideoScriptBlockBean
                if (adapter.selectedBlockIndexes().contains(block.blockIndex)) {
                    adapter.selectedBlockIndexes().remove(block.blockIndex)
                } else {
                    adapter.selectedBlockIndexes().add(block.blockIndex)
                }
                // Only the row at pos is redrawn, so the adapter's selection list must already
                // reflect the toggle.
                adapter.notifyItemChanged(pos)
            }
            else -> {
                // Covers kind 4 from the page constructor and any other unmatched kind.
                val adapter = owner as PageListAdapter2
                val page = payload as SlidesDocPage
                adapter.onPageClick(pos, page)
            }
        }
    }
}
