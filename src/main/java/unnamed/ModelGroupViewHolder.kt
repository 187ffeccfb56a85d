/*
 * RecyclerView holder for a model group card that switches the card background between the
 * selected and normal drawables.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelGroupBean

class ModelGroupViewHolder(
    val adapter: ModelGroupAdapter,
    val binding: ActivityEditImageBinding
) : RecyclerView.ViewHolder(binding.root) {
    val inflater: LayoutInflater = LayoutInflater.from(itemView.context)

    fun updateSelection(bean: AiModelGroupBean) {
        val selectedGroup = adapter.selectedGroup
        // A null selectedGroup leaves every card normal. The check uses equals, so an equal but
        // different bean instance also counts as selected.
        val isSelected = selectedGroup != null && selectedGroup == bean
        binding.cardLayout.setBackgroundResource(if (isSelected) R.drawable.shape_home_model_card_selected else R.drawable.shape_home_model_card_normal)
    }
}
