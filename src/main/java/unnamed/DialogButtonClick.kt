/*
 * Dialog button handler: kinds 0 and 1 dismiss the dialog, and any other kind calls submitName.
 */
package unnamed

import android.view.View

class DialogButtonClick(
    private val dialog: EditNameDialog,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (kind) {
            0, 1 -> dialog.dismiss()
            else -> dialog.submitName()
        }
    }
}
