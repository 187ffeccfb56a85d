package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HolderRootAction(private val owner: CarryVideoProductPresenter, Own: RecyclerView.ViewHolder) :
    Function1<View, Unit> {
    private val holder = Own
    override fun invoke(it: View) {
        // Throws ClassCastException unless the holder is the add-image cell (CarryAddImageViewHolder);
        // the popup anchors on its root.
        val shareView = (holder as CarryAddImageViewHolder).binding.root
            owner.showPopup(shareView, null)
    }
}
