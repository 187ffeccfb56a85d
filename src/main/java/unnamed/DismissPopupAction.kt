/*
 * Dismisses the shared PermissionRequester.popupWindow when it is set. Both type values lead to
 * the same dismiss and differ only in control flow, and the companion keeps one shared instance
 * for each type.
 */
package unnamed

import unnamed.PermissionRequester.popupWindow

/** The permission dialogs' name for these dismiss actions. */
typealias DialogDismissAction = DismissPopupAction

class DismissPopupAction(private val type: Int) : Function0<Unit> {

        override fun invoke() {
            if (type == 1) {
                val popup = popupWindow
                if (popup != null) {
                    popup.dismiss()
                    return
                }
                return
            }
            val popup2 = popupWindow
            if (popup2 != null) {
                popup2.dismiss()
            }
        }

        companion object {
            val DISMISS_POPUP_A: DismissPopupAction = DismissPopupAction(0)
            val DISMISS_POPUP_B: DismissPopupAction = DismissPopupAction(1)
        }
    }
