/*
 * Click handler for a ConfirmDialog2 view: mode 0 runs onDismiss, any other mode runs onResult
 * with the dialog, and both then dismiss it.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class DialogClickListener4(
    val dialog: ConfirmDialog2,
    val mode: Int
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                dialog.onDismiss?.invoke()
                dialog.dismiss()
            }

            else -> {
                dialog.onResult?.invoke(dialog)
                dialog.dismiss()
            }
        }
    }
}
