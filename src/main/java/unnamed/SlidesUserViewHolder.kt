/*
 * View holder for a user chat row whose file list scrolls horizontally. The init block sets that
 * list up once per holder, and itemState and lastKey keep per-holder state alongside the binding.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.session.FileRecyclerView

class SlidesUserViewHolder(val binding: SlidesItemChatUserBinding) : RecyclerView.ViewHolder(binding.root) {
    val itemState = ChatMessage2()
    var lastKey: String = ""

    init {
        val rv = binding.fileList as FileRecyclerView
        rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
        // With no item animator and no nested scrolling, the inner list neither animates changes
        // nor joins nested scrolling with the enclosing list.
        rv.itemAnimator = null
        rv.isNestedScrollingEnabled = false
        val offset = ThemedDrawableBuilder(rv.context).apply {
            shapeType = 0
            setBackgroundColor(R.color.transparent)
            cornerRadius = 12.dp
        }
        rv.addItemDecoration(SpaceItemDecoration(offset))
    }
}
