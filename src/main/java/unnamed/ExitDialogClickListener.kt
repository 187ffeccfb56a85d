/*
 * Routes a click to the dialog: mode 1 calls clickproRenewal, any other mode clickProService;
 * clickInterval goes to BaseClickListener.
 */
package unnamed

import android.view.View
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

class ExitDialogClickListener(val dialog: VipExitDetainmentDialog, clickInterval: Int, val mode: Int) :
    BaseClickListener(clickInterval) {
    override fun onClick(view: View) {
        when (mode) {
            1 -> dialog.clickproRenewal()
            else -> dialog.clickProService()
        }
    }
}
