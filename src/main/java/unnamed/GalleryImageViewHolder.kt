package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A row of [GalleryImageAdapter]: the selected media strip item with its delete icon. */
class GalleryImageViewHolder(
    val galleryAdapter: GalleryImageAdapter,
    val binding: GalleryItemBinding
) : RecyclerView.ViewHolder(binding.root)
