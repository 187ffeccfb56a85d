/*
 * Click handler for a ConfirmCancelDialog button: type 0 only dismisses, any other type dismisses
 * and then runs confirmAction.
 */
package unnamed

import android.view.View

class ConfirmCancelClickListener(
    private val dialog: ConfirmCancelDialog,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                dialog.confirmAction?.invoke()
            }
        }
    }
}
