package unnamed

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the asset grid: a date header takes the whole row (whatever the current span
 * count is), an asset card one column.
 */
class AssetSpanSizeLookup(
    private val owner: UserAssetListFragment2,
    private val layoutManager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val item = owner.adapter.items.getOrNull(position)
        return if (item is DateHeader2) layoutManager.spanCount else 1
    }
}
