/*
 * Click handler for the history sheet's edit bar, where index picks the action: 0 toggles
 * select-all over the adapter's items, 1 leaves edit mode, and any other index asks to delete all
 * selected ids.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

class HistorySheetClickListener(
    private val sheet: SlidesHistorySheet,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (index) {
            0 -> {
                val adapter = sheet.adapterField
                val items = adapter.getItems()
                // 已全选 → 再点全选 = 取消全选
                val allSelected = items.isNotEmpty() && items.all { sheet.selectedIds.contains(it.id) }
                if (allSelected) {
                    items.forEach { sheet.selectedIds.remove(it.id) }
                    adapter.notifyDataSetChanged()
                    sheet.updateEditUi()
                } else {
                    items.forEach { sheet.selectedIds.add(it.id) }
                    adapter.notifyDataSetChanged()
                    sheet.updateEditUi()
                }
            }

            1 -> sheet.exitEditMode()

            else -> sheet.confirmDelete(sheet.selectedIds.toList())
        }
    }
}
