/*
 * Click handler whose kind picks the action: 0 dismisses the owner's fragment, and any other value
 * runs the owner's action in the activity's lifecycle scope.
 */
package unnamed

import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlin.jvm.functions.Function1

internal class DialogClickLambda(
    private val owner: BottomActionDialog,
    private val kind: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            0 -> owner.fragment.dismissAllowingStateLoss()
            else -> owner.fragment.activity?.let { owner.performAction(it.lifecycleScope) }
        }
    }
}
