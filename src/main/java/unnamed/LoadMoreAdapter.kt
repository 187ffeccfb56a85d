package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A list of data rows with a loading footer row after the last one ([ClawHistoryAdapter]). Data
 * rows use the row layout ([getHeaderLayoutRes]) unless [getCustomViewType] names a layout of its
 * own; the footer ([getLoadingLayoutRes]) follows while [isFooterPosition] says so for the last
 * data row. Spans: a full-span row takes the whole grid width, others [getSpanSize] columns.
 */
abstract class LoadMoreAdapter(val context: Context) : RecyclerView.Adapter<ChoiceItemViewHolder>() {

    companion object {
        const val TYPE_ROW = 0
        const val TYPE_LOADING = -2
    }

    /** A layout id for a row with its own layout, or -1 for the row layout. */
    abstract fun getCustomViewType(position: Int): Int

    abstract fun getLoadingLayoutRes(): Int

    /** Layout of the data rows. */
    abstract fun getHeaderLayoutRes(): Int

    abstract fun getDataCount(): Int

    abstract fun isFullSpan(position: Int): Boolean

    abstract fun getSpanSize(position: Int): Int

    /** Whether the loading footer follows the data row at [position]. */
    abstract fun isFooterPosition(position: Int): Boolean

    /** Binds a row that has its own layout ([getCustomViewType]). */
    abstract fun bindChildItem(holder: ChoiceItemViewHolder?, groupPosition: Int, childPosition: Int)

    abstract fun bindLoadingState(holder: ChoiceItemViewHolder?)

    abstract fun bindSessionItem(holder: ChoiceItemViewHolder?, position: Int)

    private fun hasFooter(): Boolean {
        val count = getDataCount()
        return count > 0 && isFooterPosition(count - 1)
    }

    override fun getItemCount(): Int = getDataCount() + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (position >= getDataCount()) return TYPE_LOADING
        val custom = getCustomViewType(position)
        return if (custom != -1) custom else TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceItemViewHolder {
        val layout = when (viewType) {
            TYPE_LOADING -> getLoadingLayoutRes()
            TYPE_ROW -> getHeaderLayoutRes()
            else -> viewType
        }
        return ChoiceItemViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ChoiceItemViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_LOADING -> bindLoadingState(holder)
            TYPE_ROW -> bindSessionItem(holder, position)
            else -> bindChildItem(holder, position, position)
        }
    }

    private fun spanFull(position: Int): Boolean = position >= getDataCount() || isFullSpan(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (spanFull(position)) manager.spanCount else this@LoadMoreAdapter.getSpanSize(position).coerceIn(1, manager.spanCount)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ChoiceItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        val position = holder.bindingAdapterPosition
        if (params is StaggeredGridLayoutManager.LayoutParams && position != RecyclerView.NO_POSITION) {
            params.isFullSpan = spanFull(position)
        }
    }
}
