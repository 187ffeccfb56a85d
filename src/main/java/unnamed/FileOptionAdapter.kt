/*
 * Shows each string in options as one row and reports taps by row index through onClick, which
 * callers set after construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FileOptionAdapter(private val options: List<String>) :
    RecyclerView.Adapter<ViewBindingHolder<LayoutShortcutRecognizeFileOptionItemBinding>>() {

    var onClick: ((Int) -> Unit)? = null

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewBindingHolder<LayoutShortcutRecognizeFileOptionItemBinding> {
        val binding = LayoutShortcutRecognizeFileOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBindingHolder<LayoutShortcutRecognizeFileOptionItemBinding>, position: Int) {
        holder.binding.text.text = options[position]
        // The index captured here is the one at bind time, and while onClick is null a tap does
        // nothing.
        holder.itemView.setDebouncedClickListener {
            onClick?.invoke(position)
        }
    }
}
