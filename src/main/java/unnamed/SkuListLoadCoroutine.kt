/*
 * Loads SKUs, keeps those priced at least minPrice, and fills the dialog's adapter. It selects the
 * SKU marked as default, or the first one, then refreshes the dialog's selection and bound item
 * and posts a view task.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import kotlinx.coroutines.CoroutineScope

class SkuListLoadCoroutine(private val dialog: PointInsufficientDialog, private val minPrice: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val skuList = SkuListRepository.loadSkuList(System.currentTimeMillis(), "page1")
        val sorted = if (skuList.isEmpty()) emptyList() else skuList.sortedWith(PageSortComparator(15))
        // Fall back to the single highest-priced SKU when none reaches the required amount
        val filtered = sorted.filter { CoroutineLauncher.priceOf(it) >= minPrice }.ifEmpty {
            sorted.maxByOrNull { CoroutineLauncher.priceOf(it) }?.let { listOf(it) } ?: emptyList()
        }
        // The list is empty here only if the load returned nothing, since the fallback otherwise
        // keeps one SKU. The adapter is still cleared below.
        if (filtered.isEmpty()) {
            ToastHelper.showResource(R.string.str_network_error_reload)
        }
        val adapter = dialog.skuAdapter
        // For example, with A, B and C where B is marked default, this gives 1; with nothing
        // marked it gives 0.
        val defaultIndex = filtered.indexOfFirst { it.sku.defaultSelected }.takeIf { it >= 0 } ?: 0
        adapter.items.clear()
        adapter.items.addAll(filtered)
        adapter.selectedPosition = defaultIndex
        adapter.notifyDataSetChanged()
        dialog.updateSelection()
        adapter.items.getOrNull(adapter.selectedPosition)?.let { dialog.bindSelected(it) }
        dialog.layout?.getConstraintRoot()?.post(ViewActionTask(29, dialog))
    }
}
