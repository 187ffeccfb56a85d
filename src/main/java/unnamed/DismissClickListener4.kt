/*
 * Click handler for a countdown confirm dialog: tag 0 only dismisses, while any other tag first
 * runs onCountdownFinished, if set, then dismisses.
 */
package unnamed

import android.view.View

class DismissClickListener4(private val dialog: CountdownConfirmDialog, private val tag: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (tag == 0) {
            dialog.dismiss()
            return
        }
        val countdown = dialog.onCountdownFinished
        countdown?.invoke()
        dialog.dismiss()
    }
}
