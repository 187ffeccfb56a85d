/*
 * Shows agent entries in a RecyclerView, each row with an icon, title, description and usage
 * count. onCreateViewHolder inflates one row layout and builds its binding by hand from four child
 * lookups, failing fast if any child is absent. onBindViewHolder casts the item at that position
 * to AgentGatherDetail, fills the views and sets a click that starts an agent session for that
 * item. Nothing here notifies the adapter when items changes.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherDetail

class AgentGatherAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; every entry is cast to AgentGatherDetail on bind, so an entry of any
     * other type throws ClassCastException there.
     */
    val items = arrayListOf<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_agent_gather_layout, parent, false)
        val rootLayout = view as ConstraintLayout
        // missingId always holds the id being looked up, so the exception below names the first
        // child not found, e.g. tvAgentInfo when the image exists but the info text does not.
        var missingId = R.id.ivAgentImg
        val ivAgentImg = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
        if (ivAgentImg != null) {
            missingId = R.id.tvAgentInfo
            val tvAgentInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (tvAgentInfo != null) {
                missingId = R.id.tvAgentTitle
                val tvAgentTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvAgentTitle != null) {
                    missingId = R.id.tvUseAgentCount
                    val tvUseAgentCount = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvUseAgentCount != null) {
                        return AgentGatherViewHolder(
                            AdapterAgentGatherLayoutBinding(
                                rootLayout,
                                rootLayout,
                                ivAgentImg,
                                tvAgentInfo,
                                tvAgentTitle,
                                tvUseAgentCount,
                                3
                            )
                        )
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewType is ignored, so every row uses this
        // layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is AgentGatherViewHolder) {
            holder.run {
                val data = items[position] as AgentGatherDetail
                // Each bind replaces the click listener, so a recycled row opens its current
                // item's agent session, never a stale one.
                binding.root.setDebouncedClickListener {
                    DeviceIdServiceHelper.startAgentSession(binding.root.context, data, null, null)
                }
                Glide.with(binding.root.context).load(data.icon).into(binding.ivAgentImg as ShapeableImageView)
                binding.tvAgentTitle.text = data.name
                binding.tvAgentInfo.text = data.desc
                // The usage value is formatted into the str_agent_use_count_info string resource.
                binding.tvUseAgentCount.text =
                    getFormattedString(R.string.str_agent_use_count_info, data.usage)
            }
        }
    }

    override fun getItemCount(): Int = items.size

}
