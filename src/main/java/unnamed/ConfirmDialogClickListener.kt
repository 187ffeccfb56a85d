/*
 * Dialog click handler: kind 0 runs the optional onConfirm callback and then dismisses, and any
 * other kind only dismisses.
 */
package unnamed

import android.view.View

class ConfirmDialogClickListener(
    private val dialog: ConfirmDialog4,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                dialog.onConfirm?.invoke()
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
