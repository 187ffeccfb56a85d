/*
 * Handles a dialog button press: mode 1 runs onSecondary, any other mode runs onPrimary. The
 * callback is read before the dialog is dismissed and invoked afterwards.
 */
package unnamed

import android.view.View

class DialogButtonAction(private val dialog: ModeDialog, private val mode: Int) : (View) -> Unit {
    override fun invoke(it: View) {
        when (mode) {
            0 -> {
                val onPrimary = dialog.onPrimary
                dialog.dismiss()
                onPrimary?.invoke()
            }
            1 -> {
                val onSecondary = dialog.onSecondary
                dialog.dismiss()
                onSecondary?.invoke()
            }
            else -> {
                val onPrimary = dialog.onPrimary
                dialog.dismiss()
                onPrimary?.invoke()
            }
        }
    }
}
