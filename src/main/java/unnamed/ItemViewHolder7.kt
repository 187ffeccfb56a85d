/*
 * RecyclerView holder rooted at an ItemModelLogoBinding's root view, keeping that binding.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder7(bind: ItemModelLogoBinding) : RecyclerView.ViewHolder(bind.rootView) {
    val binding: ItemModelLogoBinding = bind
}
