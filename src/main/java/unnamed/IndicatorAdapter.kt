/*
 * Lists PptDraftState titles with one selected row. onBindViewHolder shows each trimmed title,
 * marks the selected row and sets a click handler. Clicks and setSelectedPosition both route
 * through updateUI, which moves selectedPosition and rebinds only the affected rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

internal class IndicatorAdapter(
    internal val onItemClick: (Int, PptDraftState) -> Unit
) : ListAdapter<PptDraftState, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * NO_POSITION (-1) means no row is selected; any value outside 0 until itemCount matches no
     * bound row, so nothing shows as selected.
     */
    internal var selectedPosition = RecyclerView.NO_POSITION

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as IndicatorViewHolder
        val item = getItem(position)!!
        val selected = position == selectedPosition
        val binding = holder.binding
        var text = item.title
        // 非空白文本去掉首尾空白后再显示
        if (!text.isBlank()) {
            text = text.trim { Character.isWhitespace(it.code) }
        }
        binding.textView.text = text
        binding.textView.isSelected = selected
        holder.itemView.setOnClickListener {
            // The position is read when the row is clicked, not captured at bind time, so it
            // follows later moves of the row.
            val clickPosition = holder.bindingAdapterPosition
            updateUI(clickPosition)
            onItemClick.invoke(clickPosition, item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_chat_indicator_item, parent, false)
        val id = R.id.text
        // Inflation fails fast, naming the resource, if the layout lacks the text view.
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        return IndicatorViewHolder(
            IndicatorItemBinding(
                view as FrameLayout,
                textView,
                2
            )
        )
    }

    fun setSelectedPosition(value: Int) = updateUI(value)

    /**
     * Only a real change does any work, and each of the old and new positions is rebound only if
     * it lies within 0 until itemCount. Example: going from 1 to 3 rebinds rows 1 and 3, while
     * going from 2 to NO_POSITION rebinds just row 2.
     */
    private fun updateUI(value: Int) {
        if (selectedPosition != value) {
            val previousPosition = selectedPosition
            selectedPosition = value
            if (previousPosition >= 0 && previousPosition < itemCount) {
                notifyItemChanged(previousPosition)
            }
            if (selectedPosition >= 0 && selectedPosition < itemCount) {
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
