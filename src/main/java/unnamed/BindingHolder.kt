package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of a fragment-host screen (0 = AI PPT, 1 = slides): the root layout, which the task
 * pads for the system bars; the nav host and navigation bar are looked up by id.
 */
class BindingHolder(
    private val root: View,
    val rootLayout: ConstraintLayout,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = root
}
