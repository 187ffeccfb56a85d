/*
 * Dialog button handler. Kind 0 runs the optional onConfirm callback and then dismisses; every
 * other kind only dismisses.
 */
package unnamed

import android.view.View

class ViewClickLambda(
    private val dialog: AipptConfirmDialogHost,
    private val kind: Int
): (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // When onConfirm is null the dialog still closes.
                dialog.onConfirm?.invoke()
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
