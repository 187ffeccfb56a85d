/*
 * Handles a PayDialog button. Kind 0 dismisses the dialog and runs negativeAction; any other kind
 * dismisses it and runs positiveAction.
 */
package unnamed

import android.view.View

class DialogButtonClickLambda(val dialog: PayDialog, val kind: Int) :
    (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                dialog.negativeAction?.invoke()
            }
            else -> {
                dialog.dismiss()
                dialog.positiveAction?.invoke()
            }
        }
    }
}
