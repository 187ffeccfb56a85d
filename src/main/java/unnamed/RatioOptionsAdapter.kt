/*
 * Shows a list of aspect-ratio strings and tracks which one is selected. Clicking a row or calling
 * selectOption changes selectedOption and calls notifyDiffAll, which rebinds rows through
 * onNotifyDiffViewHolder. setOptions instead swaps the whole list and fully refreshes it.
 * onSelected is told about clicks and about selections forced by a new list, but not about
 * selectOption calls.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

open class RatioOptionsAdapter : DiffNotifyAdapter<RatioViewHolder> {
    /**
     * The list passed to the constructor is kept and changed in place by setOptions, so the
     * caller's list sees the same contents.
     */
    val options: MutableList<String>
    var selectedOption: String

    var onSelected: ((String) -> Unit)? = null

    val defaultOption: String

    constructor(
        options: MutableList<String>, selectedOption: String,
    ) : super() {
        this.options = options
        this.selectedOption = selectedOption
        this.defaultOption = "9:16"
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item: String = options.get(position)
        holder.bindRatio(item, selectedOption)
        // Each rebind sets a new debounced listener that captures this row's item string.
        ViewClickUtils.setDebouncedClickListener(
            holder.itemView
        ) {
            selectedOption = item
            onSelected?.invoke(item)
            notifyDiffAll(null)
        }
    }

    override fun onNotifyDiffViewHolder(
        holder: RatioViewHolder,
        position: Int,
        payloads: Bundle?
    ) {
        holder.bindRatio(options.get(position), selectedOption)
    }

    /**
     * 更新选中项，避免整屏刷新。
     */
    fun selectOption(option: String) {
        selectedOption = option
        notifyDiffAll(null)
    }

    fun setOptions(list: List<String>) {
        // An empty list is ignored, leaving the old options and selection untouched.
        if (list.isEmpty()) {
            return
        }
        options.clear()
        options.addAll(list)
        if (options.isNotEmpty()) {
            // Example: if the new list is 1:1 and 16:9 and the selection was 9:16, then 1:1
            // becomes selected and onSelected reports it.
            if (!list.contains(selectedOption)) {
                selectedOption = options.get(0)
                onSelected?.invoke(selectedOption)
            }
        } else {
            selectedOption = defaultOption
            onSelected?.invoke(selectedOption)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val view = android.view.LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_ratio_options_item, parent, false)
        // id tracks each lookup in turn so that the exception below names the first missing view.
        var id = R.id.background
        val background = ViewBindings.findChildViewById<View>(view, id)
        if (background != null) {
            val root = view as ConstraintLayout
            id = R.id.ratioSample
            val ratioSample = ViewBindings.findChildViewById<View>(view, id)
            if (ratioSample != null) {
                id = R.id.tvOption
                val tvOption = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (tvOption != null) {
                    val binding = LayoutRatioOptionsItemBinding(
                        root as ViewGroup, background, root as ViewGroup, ratioSample, tvOption, 18
                    )
                    return RatioViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
