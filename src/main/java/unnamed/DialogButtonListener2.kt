/*
 * Handles a dialog button click: type 0 calls the confirm listener, any other type calls the
 * cancel listener, and both then dismiss the dialog.
 */
package unnamed

import android.view.View

class DialogButtonListener2(
  private val dialog: ConfirmDialog,
  private val buttonType: Int
) : (View) -> Unit {
  override fun invoke(view: View) {
    when (buttonType) {
      0 -> {
        dialog.confirmListener?.invoke(dialog)
        dialog.dismiss()
      }
      else -> {
        dialog.cancelListener?.invoke(dialog)
        dialog.dismiss()
      }
    }
  }
}
