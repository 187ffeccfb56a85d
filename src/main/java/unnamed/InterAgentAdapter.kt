/*
 * RecyclerView adapter for agent history rows with a batch-edit selection mode. onCreateViewHolder
 * inflates the row and builds its binding from required child views, failing on the first one
 * missing. The full bind fills icon, name, last message and time and sets the click and long-click
 * actions. The payload bind touches only selection: a "choice" payload shows or hides the
 * checkmark according to batchEdit, and any other payload copies the selection onto the row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R

class InterAgentAdapter(
    val onItemLongClick: BeforeSubmitListener,
    val onItemClick: UiActionLambda
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Binds index this list by adapter position, so it has to match what the adapter was last
     * notified of.
     */
    val dataList = arrayListOf<HomeAgentHistoryBean>()

    /** The rows, under the name the history panel reads them by. */
    val items: ArrayList<HomeAgentHistoryBean> get() = dataList

    /**
     * Read through isBatchEdit. A change shows on screen only when rows are rebound with the
     * "choice" payload.
     */
    var batchEdit = EditModel.MODEL_NORMAL


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewBindingHolder5){
            val bean = dataList[position]
            val binding = holder.binding
            Glide.with(holder.itemView.context).load(bean.agent.icon).into(binding.ivAgentImg)
            binding.tvAgentTitle.text = bean.agent.name
            // The cast throws unless the last message content is a String.
            binding.tvAgentInfo.text = bean.lastMessage.content as String
            binding.tvAgentTime.text = formatDate(bean.agent.updateTime, "yyyy-MM-dd HH:mm:ss")
            val adapter = holder.adapter
            // Both actions are replaced on every full bind and capture the bean bound now, so a
            // recycled row never acts on a previous item.
            binding.root.setOnLongClickListener(ItemLongClickAction(adapter, holder, 2, bean))
            binding.root.setOnClickListener(ItemClickAction(adapter, holder, 2, bean))
        }
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base implementation runs, and it delegates to the two-argument
        // full bind.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            if (holder is ViewBindingHolder5){
                if (payloads.contains("choice")){
                    val bean = dataList[position]
                    val binding = holder.binding
                    // In normal mode the checkmark is hidden and its selection cleared, so a
                    // recycled row cannot keep a stale tick.
                    if (holder.adapter.isBatchEdit()) {
                        binding.ivChoiceAgentHistory.visibility = View.VISIBLE
                        binding.ivChoiceAgentHistory.isSelected = bean.isSelected
                    } else {
                        binding.ivChoiceAgentHistory.visibility = View.GONE
                        binding.ivChoiceAgentHistory.isSelected = false
                    }
                }else{
                    // Any payload other than "choice" only mirrors the bean's selection onto the
                    // row root.
                    holder.binding.root.isSelected = dataList[position].isSelected
                }
            }

        }
    }

    fun isBatchEdit() = batchEdit == EditModel.MODEL_BATCH_EDIT

    override fun getItemCount() = dataList.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_inter_agent_layout, parent, false)
        val rootLayout = view as ConstraintLayout
        // Each lookup records its id so the error names the first missing view
        var missingId = R.id.ivAgentImg
        val ivAgentImg = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
        if (ivAgentImg != null) {
            missingId = R.id.ivChoiceAgentHistory
            val ivChoiceAgentHistory = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (ivChoiceAgentHistory != null) {
                missingId = R.id.tvAgentInfo
                val tvAgentInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvAgentInfo != null) {
                    missingId = R.id.tvAgentTime
                    val tvAgentTime = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvAgentTime != null) {
                        missingId = R.id.tvAgentTitle
                        val tvAgentTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                        if (tvAgentTitle != null) {
                            // The root ConstraintLayout fills both the root slot and the layout
                            // slot.
                            val binding = WebUrlItemBinding(
                                rootLayout,
                                rootLayout,
                                ivAgentImg,
                                ivChoiceAgentHistory,
                                tvAgentInfo,
                                tvAgentTime,
                                tvAgentTitle
                            )
                            return ViewBindingHolder5(this, binding)
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, and missingId then holds that view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
