/*
 * A click listener for an exit-retention dialog. Kind 0 clicks the dialog's primary button, and
 * other kinds notify its ad callback if one is set.
 */
package unnamed

import android.view.View
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

class ExitDetainmentClickHandler(
    val dialog: VipExitDetainmentDialog,
    val kind: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> dialog.viewBinding.primaryButton.performClick()
            else -> dialog.adCallback?.onAdButtonClick()
        }
    }
}
