package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * One page of the home image preview pager: the picture (ivImage) and the mask under it
 * (ivBottomMask), which RequestListenerAdapter type 3 shows when the picture fails to load.
 */
class ImagePreviewViewHolder(val binding: ItemModelLogoBinding) : RecyclerView.ViewHolder(binding.root)
