package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * 持有 [FolderItemBinding] 的列表项 ViewHolder。
 */
class FolderViewHolder(
    val viewBinding: FolderItemBinding
) : RecyclerView.ViewHolder(viewBinding.root)
