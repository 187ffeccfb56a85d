/*
 * RecyclerView adapter that shows every entry of allResolution as one text item. Items that also
 * appear in supportResolution are marked selected. Holders are inflated from
 * layout_resolution_option_item and bound by position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ResolutionAdapter(
    val allResolution: List<String>,
    val supportResolution: List<String>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = allResolution.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ResolutionViewHolder.
        val resolutionHolder = holder as ResolutionViewHolder
        val item = allResolution[position]
        // With allResolution [720p, 1080p] and supportResolution [1080p], only the second item is
        // marked selected; contains scans the whole list on each bind.
        val isEnabled = supportResolution.contains(item)
        resolutionHolder.binding.textView.apply {
            text = item
            isSelected = isEnabled
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_resolution_option_item, parent, false)
        // A layout without tvResolution fails here with an exception that names the missing ID.
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvResolution)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvResolution))
        return ResolutionViewHolder(EmptyStateBinding(view as ConstraintLayout, view, textView, 22))
    }
}
