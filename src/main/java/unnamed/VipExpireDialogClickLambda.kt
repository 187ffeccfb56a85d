package unnamed

import android.view.View
import com.base.subscribe.module.product.dialog.VipExpireDialog

/**
 * Routes a click on the VIP-expiry dialog: type 0 starts payment with the dialog's exit product
 * and pay channel, and any other type forwards to the ad callback if one is set.
 */
private class VipExpireDialogClickLambda(
    private val dialog: VipExpireDialog,
    private val clickType: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (clickType) {
            0 -> dialog.clickPay(dialog.exitProduct, dialog.payChannel)
            else -> dialog.adCallback?.onAdButtonClick()
        }
    }
}
