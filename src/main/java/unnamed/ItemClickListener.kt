/*
 * Routes a page item's click to the adapter's edit or delete handler, reading the holder's adapter
 * position at click time rather than at bind time.
 */
package unnamed

import android.view.View

/** 页面项点击：kind 为 0 时编辑，否则删除。 */
private class ItemClickListener(private val holder: ItemViewHolder, private val adapter: PageListAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) { 0 -> {
            // 仅在未选中状态且位置有效时响应编辑
            val edit = holder.bindingAdapterPosition
            // holder 已失效时位置为 -1，此时忽略
            if (adapter.selectedIndex == -1 && edit != -1) { adapter.onClickEdit(edit) }
        }; else -> {
            // 仅在页数大于 1、未选中状态且位置有效时响应删除
            val delete = holder.bindingAdapterPosition
            // Requiring more than one page keeps the last remaining page from being deleted.
            val hasPagesOnSession = adapter.pages.size > 1
            if (hasPagesOnSession && adapter.selectedIndex == -1 && delete != -1) { adapter.onClickDelete(delete) }
        } }
    }
}
