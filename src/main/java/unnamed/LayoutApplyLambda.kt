/*
 * View callback that ignores its view argument and passes the owner binding's root and the
 * callback to ViewTags.dispatchThinkState.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutApplyLambda(private val owner: VariantViewBinding, private val callback: (VariantViewBinding) -> Unit) : (View) -> Unit {

    override fun invoke(view: View) {
        val root: ConstraintLayout = owner.root
        ViewTags.dispatchThinkState(root, callback)
    }
}
