package unnamed

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项ViewHolder，根布局为 LinearLayout
 */
class ItemViewHolder9(
    val binding: VariantViewBinding
) : RecyclerView.ViewHolder(binding.root as LinearLayout)
