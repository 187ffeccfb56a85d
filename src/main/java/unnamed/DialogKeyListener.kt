/*
 * Intercepts the back key for the automation-create sheet so the key is held back while the
 * controller is submitting or has pickers to dismiss.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

class DialogKeyListener(
    val owner: ClawAutomationCreateSheet2
) : DialogInterface.OnKeyListener {

    override fun onKey(p0: DialogInterface, p1: Int, p2: KeyEvent): Boolean {
        // Handles only the release of the back key. Presses and other
        // keys fall through.
        if (p1 == KeyEvent.KEYCODE_BACK && p2.action == KeyEvent.ACTION_UP) {
            val dialogController = owner.controller
            if (dialogController != null) {
                // Returning true consumes the key, and dismissPickers runs only when not
                // submitting.
                if (dialogController.isSubmitting || dialogController.dismissPickers()) {
                    return true
                }
                // Otherwise BottomSheetLambda case 0 runs, and returning false lets the dialog
                // handle the back key as usual.
                BottomSheetLambda(0, owner)()
                return false
            }
        }
        return false
    }

}
