/*
 * Opens the replace popup for a product image row, anchored on that row's replace button.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

class ReplaceViewClickLambda(
    private val presenter: CarryVideoProductPresenter,
    private val viewHolder: RecyclerView.ViewHolder,
    private val binding: ItemCarryProductImageBinding,
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        val position = (this.viewHolder as BindingViewHolder19).bindingAdapterPosition
        val replaceBtn = this.binding.llReplace as LinearLayout
        // The position is -1 when the holder is not bound, and the list can shrink, so it is
        // checked against the current image files before use.
        if (position >= 0 && position < this.presenter.scriptViewModel.imageFiles.size) {
            this.presenter.showPopup(replaceBtn, position)
        }
    }
}
