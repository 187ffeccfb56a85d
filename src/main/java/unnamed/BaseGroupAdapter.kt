package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Grouped list adapter. Each group is one header row, then its child rows, then a footer row when
 * the subclass gives a footer layout and hasFooter says so. Subclasses give the counts, the
 * layouts and the binding; taps and long presses on child rows go to the listeners.
 * Child rows use their layout id as view type, so rows of different layouts never share holders.
 */
abstract class BaseGroupAdapter(val context: Context) : RecyclerView.Adapter<ChoiceItemViewHolder>() {

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CHILD = 2
        const val TYPE_FOOTER = 3
        const val VIEW_TYPE_PRIMARY = TYPE_HEADER
        const val VIEW_TYPE_SECONDARY = TYPE_CHILD
    }

    var onClickListener: ChoiceSelectListener? = null
    var onLongClickListener: ChoiceLongClickListener? = null
    val childClickListener: ChoiceSelectListener? get() = onClickListener

    abstract fun getGroupCount(): Int

    open fun getChildCount(groupPosition: Int): Int = 0

    /** Layout of the group header rows. */
    abstract fun getHeaderLayoutRes(): Int

    /** Layout of the child rows of [groupPosition]. */
    abstract fun getGroupLayoutRes(groupPosition: Int): Int

    /** Layout of the footer row, or -1 for none. */
    open fun getFooterLayoutRes(): Int = -1

    open fun getGroupId(groupPosition: Int): Int = groupPosition

    open fun hasFooter(groupPosition: Int): Boolean = false

    /** Whether taps on the header row of the group are taken. */
    open fun isGroupSelectable(groupPosition: Int): Boolean = false

    /** Whether taps and long presses on the child rows of the group are taken. */
    open fun isChildSelectable(groupPosition: Int): Boolean = true

    abstract fun onBindGroupViewHolder(holder: ChoiceItemViewHolder?, groupPosition: Int)

    abstract fun onBindChildViewHolder(holder: ChoiceItemViewHolder?, groupPosition: Int, childPosition: Int)

    open fun onBindFooterViewHolder(holder: ChoiceItemViewHolder?, groupPosition: Int) {}

    private fun footerCount(groupPosition: Int): Int =
        if (getFooterLayoutRes() != -1 && hasFooter(groupPosition)) 1 else 0

    /** Rows of one group: header, children and footer. */
    fun getGroupRowCount(groupPosition: Int): Int =
        1 + getChildCount(groupPosition) + footerCount(groupPosition)

    /** Adapter position of the header row of [groupPosition]. */
    fun getGroupStart(groupPosition: Int): Int {
        var start = 0
        for (g in 0 until groupPosition) start += getGroupRowCount(g)
        return start
    }

    /** Group holding the row at [position], or -1 when it is past the end. */
    fun getGroupPosition(position: Int): Int {
        var start = 0
        for (g in 0 until getGroupCount()) {
            val end = start + getGroupRowCount(g)
            if (position in start until end) return g
            start = end
        }
        return -1
    }

    /** Child index of the row at [position] within [groupPosition]; -1 for its header row. */
    fun getChildPosition(groupPosition: Int, position: Int): Int =
        if (groupPosition < 0) -1 else position - getGroupStart(groupPosition) - 1

    override fun getItemCount(): Int {
        var count = 0
        for (g in 0 until getGroupCount()) count += getGroupRowCount(g)
        return count
    }

    override fun getItemViewType(position: Int): Int {
        val group = getGroupPosition(position)
        val child = getChildPosition(group, position)
        return when {
            child < 0 -> TYPE_HEADER
            child < getChildCount(group) -> getGroupLayoutRes(group)
            else -> TYPE_FOOTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceItemViewHolder {
        val layout = when (viewType) {
            TYPE_HEADER -> getHeaderLayoutRes()
            TYPE_FOOTER -> getFooterLayoutRes()
            else -> viewType
        }
        return ChoiceItemViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ChoiceItemViewHolder, position: Int) {
        val group = getGroupPosition(position)
        val child = getChildPosition(group, position)
        when {
            child < 0 -> onBindGroupViewHolder(holder, group)
            child < getChildCount(group) -> {
                onBindChildViewHolder(holder, group, child)
                if (isChildSelectable(group)) {
                    holder.itemView.setOnClickListener(GroupChildClickListener(this, holder))
                    // Positions are read when pressed, so moved rows report where they are now.
                    holder.itemView.setOnLongClickListener {
                        val g = getGroupPosition(holder.layoutPosition)
                        val c = getChildPosition(g, holder.layoutPosition)
                        val listener = onLongClickListener
                        if (listener != null && g >= 0 && c in 0 until getChildCount(g)) {
                            listener.onItemLongClick(holder, g, c)
                            true
                        } else {
                            false
                        }
                    }
                } else {
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.setOnLongClickListener(null)
                }
            }
            else -> onBindFooterViewHolder(holder, group)
        }
    }

    fun notifyDataChanged() = notifyDataSetChanged()

    fun notifyGroupChanged(groupPosition: Int) =
        notifyItemRangeChanged(getGroupStart(groupPosition), getGroupRowCount(groupPosition))
}
