/*
 * Click handler that ignores the view and calls moduleNameTagId with action on the binding's root.
 */
package unnamed

import android.view.View

class ThinkLogToggleAction(
    private val binding: CarryScriptBinding,
    private val action: Function1<Any?, Unit>,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        binding.root.moduleNameTagId(action)
    }
}
