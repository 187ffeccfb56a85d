/*
 * Handles a payment result for the points-insufficient dialog. State 0 is success and starts the
 * purchase follow-up in the dialog's view lifecycle scope. Any other state takes the argument as a
 * PayFailInfo, unlocks the dialog for another try, logs two failure events with the sku details,
 * and toasts a reason.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.tools.pay.PayFailInfo
import com.tools.pay.entity.Sku
import kotlinx.coroutines.launch

class PointPayCallbackLambda(
    private val dialog: PointInsufficientDialog,
    private val sku: Sku,
    private val state: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (state) {
            0 -> {
                // Because the follow-up uses the view's lifecycle scope, it is cancelled if the
                // dialog's view is destroyed.
                dialog.viewLifecycleOwner.lifecycleScope.launch(
                    block = PointPurchaseSuccessLambda(
                        dialog,
                        sku
                    )
                )
            } else -> {
            val reason = p1 as PayFailInfo
            // isPaying is cleared and the panel enabled again, so the user can start another
            // payment.
            dialog.isPaying = false
            dialog.binding?.panel?.isEnabled = true
            Analytics.trackEventSimple("points_pay_fail")
            Analytics.trackEvent(
                "points_payment_fail",
                mapOf(
                    "source" to  dialog.source,
                    "product_id" to sku.id,
                    "price" to sku.showPrice.toString(),
                    "point_number" to PointAmountFormatter.format(sku),
                    "reason" to (reason.message.orEmpty())
                )
            )
            // Code -2 shows the cancel text. Otherwise the failure message is shown, or a generic
            // failure text when the message is null or blank, so msg is never null at the toast.
            val msg = when (reason.code) {
                -2 -> dialog.getString(R.string.str_pay_user_cancel)
                else -> if (reason.message.isNullOrBlank()) dialog.getString(R.string.l_p_f) else reason.message
            }
            ToastUtils2.showMessage(msg!!)
        }
        }

    }
}
