/*
 * Lists resolution strings with one of them selected. setOptions swaps the list and keeps the
 * selection valid, reporting any change through onSelectionChanged. Rows render through
 * bindResolution, which receives the current selection, and a tap hands the row's value to
 * ActionLambda6.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ResolutionOptionAdapter(internal var selectedOption: String, private val options: MutableList<String>) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {
    var onSelectionChanged: ((String) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setOptions(newOptions: List<String>) {
        options.clear()
        options.addAll(newOptions)
        // An empty list falls back to "720p" and reports it even when that was already selected.
        // With "1080p" selected and new options ["480p", "720p"], "480p" is chosen and reported; a
        // list that still contains "1080p" keeps it and reports nothing.
        if (options.isEmpty()) {
            selectedOption = "720p"
            onSelectionChanged?.invoke(selectedOption)
        } else {
            if (!newOptions.contains(selectedOption)) {
                selectedOption = options[0]
                onSelectionChanged?.invoke(selectedOption)
            }
        }
        // Redraws every row whether or not the selection changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResolutionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_resolution_option_item, parent, false)
        val root = view as ConstraintLayout
        val tvResolution = R.id.tvResolution
        // A layout without tvResolution fails at once and names the missing resource.
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, tvResolution)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(tvResolution))
        return ResolutionViewHolder(EmptyStateBinding(root, root, textView, 22))
    }

    override fun getItemCount(): Int = options.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder as ResolutionViewHolder
        val res = options[position]
        holder.bindResolution(res, selectedOption)
        // The click listener is set again on each bind so it carries this row's resolution string.
        ReportUtils.setDebouncedClickListener(holder.itemView, ActionLambda6(23, this, res))
    }

    /**
     * Rebinds from the current options and selectedOption and ignores the bundle.
     */
    override fun onNotifyDiffViewHolder(holder: RecyclerView.ViewHolder, position: Int, bundle: Bundle?) {
        (holder as ResolutionViewHolder).bindResolution(options[position], selectedOption)
    }
}
