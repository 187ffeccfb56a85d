package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns the image view of the first list item, or null when it is not bound.
 */
internal fun firstItemImageGetter(page: ImageListPage): () -> AppCompatImageView? = {
	val holder = (page.viewBinding.recyclerView as RecyclerView).findViewHolderForAdapterPosition(0)
	(holder as? ImageItemHolder)?.binding?.ivCover as AppCompatImageView?
}
