/*
 * Click callback for the renewal reminder dialog, where kind picks the action. Kind 0 dismisses
 * the dialog, kind 1 flips the option toggle's selected state, and any other kind launches
 * SaveWatermarkAction with that selected state.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope

class DialogClickHandler(
    private val dialog: RenewalReminderDialog,
    private val kind: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> {
                RenewalReminderDialog.defaultMode
                dialog.watermarkBinding.optionToggle.isSelected = !dialog.watermarkBinding.optionToggle.isSelected
            }
            else -> {
                RenewalReminderDialog.defaultMode
                val nHide = dialog.watermarkBinding.optionToggle.isSelected
                // If dialog.extra is not a CoroutineScope, this cast throws ClassCastException
                // before anything launches.
                CoroutineLauncher.launch(dialog.extra as CoroutineScope, null, null, SaveWatermarkAction(nHide, dialog, null), 3)
            }
        }
    }
}
