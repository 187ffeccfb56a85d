/*
 * Handles clicks in the point-consume dialog, where the mode picks the behavior: 0 toggles the
 * check state, 1 just dismisses, and any other value confirms.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class DialogClickLambda2(
    private val dialog: PointConsumeDialog,
    private val mode: Int,
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        when (this.mode) {
            0 -> {
                this.dialog.initialized = this.dialog.initialized.not()
                this.dialog.binding.checkView.isSelected = this.dialog.initialized
            }
            1 -> {
                this.dialog.dismiss()
            }
            else -> {
                // The reminder flag is saved only while the box is checked, and the dialog is
                // dismissed before the confirm callback runs.
                if (this.dialog.initialized) {
                    WebNavigator.getInstance().putBoolean("point_consume_reminder_confirmed", true)
                }
                this.dialog.dismiss()
                this.dialog.confirmCallback?.invoke()
            }
        }
    }
}
