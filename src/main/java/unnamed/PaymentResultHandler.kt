/*
 * Callback for a subscription payment result, where kind decides how the result is read. Kind 0
 * treats it as a success and runs paySuccessCoroutine. Any other kind treats it as a failure: it
 * restores the pay button, reports analytics and shows a toast. A result of the wrong type for the
 * kind throws ClassCastException.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.tools.pay.PayFailInfo
import com.tools.pay.PaySuccessInfo
import com.tools.pay.entity.Sku
import kotlinx.coroutines.launch

class PaymentResultHandler(
    val dialog: PremiumSubscribeDialog,
    val sku: Sku,
    val kind: Int,
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        when (kind) {
            0 -> {
                result as PaySuccessInfo
                val owner = dialog.viewLifecycleOwner
                // Launched in the dialog's view lifecycle scope, so the success work is cancelled
                // if the view is destroyed.
                owner.lifecycleScope.launch { paySuccessCoroutine(dialog, sku) }
            }

            else -> {
                result as PayFailInfo
                // Clears paying and re-enables the pay button (startPay disabled it) so the user can
                // try again.
                dialog.paying = false
                dialog.binding?.payClickArea?.isEnabled = true

                // A null failure message is reported as an empty string.
                AnalyticsEvents.trackSubscriptionFail(
                    dialog.getSource(),
                    sku.id,
                    "${sku.showPrice}",
                    result.message ?: "",
                    dialog.pageCode,
                    dialog.pageType
                )

                ClawReporter.reportRenewResult(
                    dialog.getSource(),
                    AnalyticsEvents.joinWithColon(result.code, result.message),
                    false
                )

                // Code -2 gets a fixed string; otherwise the provider's message is shown, or a
                // fallback string when that message is null or blank.
                val finalMsg = if (result.code == -2) {
                    dialog.getString(R.string.str_pay_user_cancel)
                } else {
                    result.message?.takeIf { it.isNotBlank() }
                        ?: dialog.getString(R.string.l_p_f)
                }
                ToastUtils2.showMessage(finalMsg)
            }
        }
    }
}
