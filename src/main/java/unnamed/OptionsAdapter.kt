/*
 * Shows each option string as a chip row and marks the selected one for this config and property.
 * Selection is read from the shared map on every bind, and clicks go through a debounced listener
 * holding the adapter and position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.WriteConfig

class OptionsAdapter(
    internal val options: ArrayList<String>,
    internal val config: WriteConfig.Config,
    internal val option: WriteConfig.OptionalProperty,
    internal val selectedOptions: MutableMap<String, String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((String) -> Unit)? = null

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ChipItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ToolViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2 = holder as ToolViewHolder
        val text = options[position]
        val selectedType = selectedOptions["type"]
        val selectedValue = selectedOptions[option.key]
        // Both checks must pass: a matching value stored under another "type" still shows as
        // unmarked.
        val isSelected = config.type == selectedType && options[position] == selectedValue
        val binding = holder2.binding
        binding.label.text = text
        binding.radioButton.visibility = if (isSelected) View.VISIBLE else View.GONE
        ViewClickUtils.setDebouncedClickListener(holder.itemView, SelectItemClick(this, position))
    }
}
