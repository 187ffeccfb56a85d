package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ResolutionAdapter(
    val allResolution: List<String>,
    val supportResolution: List<String>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = allResolution.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder; any other holder type throws
        // ClassCastException.
        val resolutionHolder = holder as ResolutionViewHolder
        val item = allResolution[position]
        // Selected marks resolutions listed in supportResolution.
        val isEnabled = supportResolution.contains(item)
        resolutionHolder.binding.apply {
            tvItem.text = item
            tvItem.isSelected = isEnabled
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DocInputBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ResolutionViewHolder(binding)
    }
}
