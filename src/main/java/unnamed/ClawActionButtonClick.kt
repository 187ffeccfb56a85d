/*
 * Routes a click from the action popup by kind: 0 edits, 1 flips enabled, 2 runs and any other
 * value deletes. Each branch dismisses the popup before its callback.
 */
package unnamed

import android.view.View

class ClawActionButtonClick(
    private val dialog: ClawActionPopup,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                dialog.onEdit()
            }

            1 -> {
                dialog.dismiss()
                dialog.onToggle(!dialog.enabled)
            }

            2 -> {
                dialog.dismiss()
                dialog.onRun()
            }

            else -> {
                dialog.dismiss()
                dialog.onDelete()
            }
        }
    }
}
