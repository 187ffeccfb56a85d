package unnamed

import android.view.View
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.bean.CarryVideoScriptBlockBean

/** Branches of [ClickHandler5] for kinds that no file constructs; they need members no file holds. */
class ClickHandler5Unwired(
    val owner: Any,
    val payload: Any,
    val pos: Int,
    val kind: Int,
) {
    fun onClick(v: View?) {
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
        }
    }

}
