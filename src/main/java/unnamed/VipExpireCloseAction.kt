package unnamed

import android.view.View
import com.base.subscribe.module.product.dialog.VipExpireDialog

// Closes the dialog and notifies the subscription callback
class VipExpireCloseAction(private val dialog: VipExpireDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // The callback runs only after the dialog is dismissed.
        dialog.dismiss()
        dialog.subCallback?.clickClose()
    }
}
