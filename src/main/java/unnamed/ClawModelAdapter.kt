/*
 * Builds the rows of a model pick list from a fixed list of ClawModelBean. Each row shows a label,
 * an optional multiplier, a logo and a check mark on the selected model. onCreateViewHolder finds
 * the row's child views by hand and wires the click once per holder. onBindViewHolder then fills
 * that holder for whichever position it is given. selectedId is fixed when the adapter is built,
 * so showing a different selection needs a new adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawModelBean
import android.view.View

class ClawModelAdapter(
    private val models: List<ClawModelBean>,
    private val selectedId: String?,
    private val onItemClick: (ClawModelBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_claw_model_popup, parent, false)
        // The layout's root must be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val root = view as ConstraintLayout
        // id of the child view being looked up, reported if it is missing
        var id = R.id.ivLogo
        // Lookups are nested so that, on failure, id still names the first child that was not
        // found.
        val ivLogo = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivLogo != null) {
            id = R.id.ivSelected
            val ivSelected = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivSelected != null) {
                id = R.id.tvMultiplier
                val tvMultiplier = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (tvMultiplier != null) {
                    id = R.id.tvName
                    val tvName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvName != null) {
                        val binding = ItemClawModelPopupBinding(root, root, ivLogo, ivSelected, tvMultiplier, tvName)
                        val holder = ClawModelPopupViewHolder(binding)
                        // The position is read when the click happens, not when the holder is
                        // made, so a recycled holder reports its current row; clicks with
                        // NO_POSITION are dropped.
                        ViewClickUtils.setDebouncedClickListener(binding.root) { holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onItemClick(models[it]) } }
                        return holder
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into a readable
        // name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns ClawModelPopupViewHolder.
        val viewHolder = holder as ClawModelPopupViewHolder
        val bean = models[position]
        // The comparison is plain equality, so every row whose id equals selectedId gets the check
        // mark.
        val isSelected = bean.id == selectedId
        val binding = viewHolder.binding
        binding.tvName.text = bean.displayLabel()
        val multiplierText = bean.multiplierText()
        val tvMultiplier = binding.tvMultiplier
        tvMultiplier.text = multiplierText
        // An empty multiplier frees its space.
        tvMultiplier.visibility = if (multiplierText.length == 0) View.GONE else View.VISIBLE
        // INVISIBLE keeps the check mark's space on unselected rows, so labels do
        // not shift.
        binding.ivSelected.visibility = if (!isSelected) View.INVISIBLE else View.VISIBLE
        val ivLogo = binding.ivLogo
        // Glide ties the request to ivLogo, so a recycled row's new load replaces the old one.
        Glide.with(ivLogo).load(bean.icon).into(ivLogo)
    }

    override fun getItemCount(): Int {
        return models.size
    }
}
