/*
 * Sets up a home image item. When the owner shows delete buttons, the content box shrinks to 60dp
 * square. The retry button is visible only if the owner allows retry. The retry button and the
 * image each get a debounced ImageBoxClickListener, with modes 0 and 1 respectively.
 */
package unnamed

import android.view.ViewGroup
import androidx.core.view.isVisible

class ImageBoxViewHolder(owner: HomeFileAdapter, bind: ItemHomeImgLayoutBinding) :
    ResourceViewHolder2(owner, bind.root) {
    val binding: ItemHomeImgLayoutBinding = bind

    init {
        if (owner.showDeleteButton) {
            bind.contentBox.run {
                layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                    width = 60.dp
                    height = 60.dp
                }
            }
        }
        bind.replace.run {
            isVisible = owner.showRetryButton
            setDebouncedClickListener(ImageBoxClickListener(this@ImageBoxViewHolder, owner, 0))
        }
        bind.ivImg.run {
            setDebouncedClickListener(ImageBoxClickListener(this@ImageBoxViewHolder, owner, 1))
        }
    }
}
