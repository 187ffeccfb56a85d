package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Click action that hands the binding's root layout and [callback] to [LayoutCallbacks]. */
class ToolTextToggleAction(val binding: VariantViewBinding, val callback: (ConstraintLayout) -> Unit) : (View) -> Unit {

    override fun invoke(it: View) {
        val layout: ConstraintLayout = binding.root
        // The callback gets the root only through LayoutCallbacks.dispatch.
        LayoutCallbacks.dispatch(layout, callback)
    }
}
