/*
 * Click callback that ignores the clicked view and passes the binding's root, together with the
 * stored block, to ViewTags.dispatchThinkState.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ConstraintRootAction(
    private val binding: ItemBinding3,
    private val block: Function1<ConstraintLayout, Unit>
) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(it: View) {
        ViewTags.dispatchThinkState(binding.root, block)
    }
}
