/*
 * View holder whose item view is the binding root, cast to ShapeableImageView; it keeps references
 * to its adapter and binding.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView

internal class ImageItemViewHolder(
    val adapter: ImageListAdapter2,
    val viewBinding: ItemViewBinding
) : RecyclerView.ViewHolder(viewBinding.rootView as ShapeableImageView) {
}
