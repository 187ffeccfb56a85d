/*
 * Handles clicks on a dialog button. Variant 0 dismisses then confirms, and any other variant
 * dismisses then cancels. Nothing happens when callbacks is null.
 */
package unnamed

import android.view.View

class DialogButtonListener(
    val owner: CustomDialog,
    val variant: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (variant) {
            0 -> (owner.callbacks as DialogCallbacks?)?.let {
                it.dialog.dismiss()
                it.onConfirm()
            }
            else -> (owner.callbacks as DialogCallbacks?)?.let {
                it.dialog.dismiss()
                it.onCancel()
            }
        }
    }
}
