package unnamed

import android.view.View

/**
 * Routes a click to one of the dialog's handlers, chosen by [kind].
 */
class DialogClickListener3(
    private val dialog: DeletePopupWindow,
    private val kind: Int
) : ((View) -> Unit) {
    override fun invoke(it: View) {
        when (kind) {
            0 -> { dialog.onItemSelected?.invoke(dialog) }
            // Calls onDismiss before dismissing; a null callback still dismisses.
            1 -> { dialog.onDismiss?.invoke(); dialog.dismiss() }
            else -> { dialog.onAction?.invoke(dialog) }
        }
    }
}
