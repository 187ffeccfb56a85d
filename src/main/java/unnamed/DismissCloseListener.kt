/*
 * Closes the VIP exit dialog when a view is clicked, then tells the dialog's optional subCallback
 * that close was clicked.
 */
package unnamed

import android.view.View
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

class DismissCloseListener(
    private val vipExitDetainmentDialog: VipExitDetainmentDialog,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        vipExitDetainmentDialog.dismiss()
        vipExitDetainmentDialog.subCallback?.clickClose()
    }
}
