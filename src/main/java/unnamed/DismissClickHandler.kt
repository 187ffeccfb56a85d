package unnamed

import android.view.View

class DismissClickHandler(
    val dialog: ConfirmEditDialog,
    val kind: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                dialog.dismiss() }
            else -> {
                // Kind 0 only dismisses; any other kind first runs onConfirm with true, as the dialog does.
                dialog.onConfirm?.invoke(true)
                dialog.dismiss() }
        }
    }
}
