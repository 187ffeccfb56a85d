/*
 * A RecyclerView adapter lists duration options and marks one as selected. selectedDuration is the
 * only selection state: updateOptions, row clicks and the selectedIndex setter change it, and
 * every bind reads it to draw each row. Clicks and updateOptions report changes through
 * onSelectionChanged, but the selectedIndex setter does not.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class DurationOptionAdapter(
    private val optionList: MutableList<Int>,
    var selectedDuration: Int
) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {

    var onSelectionChanged: ((Int) -> Unit)? = null

    fun updateOptions(newOptions: List<Int>) {
        optionList.clear()
        optionList.addAll(newOptions)
        if (optionList.isNotEmpty()) {
            // If the old selection is missing from the new options, the first one is taken
            // instead, so options [10, 15] with 5 selected give 10.
            if (!newOptions.contains(selectedDuration)) {
                selectedDuration = optionList[0]
                onSelectionChanged?.invoke(selectedDuration)
            }
        } else {
            // An empty list falls back to 5 and still reports it, even though no row shows it.
            selectedDuration = 5
            onSelectionChanged?.invoke(selectedDuration)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = optionList.size

    /** The position of the selected duration in the list (-1 when it is not offered); setting it selects that option. */
    var selectedIndex: Int
        get() = optionList.indexOf(selectedDuration)
        set(value) {
            // An out-of-range index is ignored and the selection stays as it was.
            optionList.getOrNull(value)?.let { selectedDuration = it }
        }

    /** Redraws every row after the selection changed. */
    fun refresh(@Suppress("UNUSED_PARAMETER") payload: Any?) = notifyDataSetChanged()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DurationOptionViewHolder
        super.onBindViewHolder(holder, position)
        val option = optionList[position]
        holder.bind(option, selectedDuration)
        // Clicking the option that is already selected does nothing. Otherwise every row is
        // redrawn before the listener hears the new value.
        holder.itemView.setDebouncedClickListener {
            if (selectedDuration != option) {
                selectedDuration = option
                notifyDataSetChanged()
                onSelectionChanged?.let { it(option) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_duration_option_item, parent, false)
            ?: throw NullPointerException("rootView")
        // The root view is also the option's text view
        val textView = view as AppCompatTextView
        val binding = LayoutDurationOptionItemBinding(textView, textView, 3)
        return DurationOptionViewHolder(binding)
    }

    /**
     * Partial refreshes ignore the payloads and simply rebind the row with the current selection.
     */
    override fun onNotifyDiffViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: Bundle?
    ) {
        holder as DurationOptionViewHolder
        holder.bind(optionList[position], selectedDuration)

    }
}
