/*
 * Drives the buttons and SKU list of a PointInsufficientDialog from one function object whose
 * which value picks the action. which 1 takes a list position, moves the selected SKU and
 * refreshes the product info. Every other value expects a View and goes to invoke(View), which
 * dismisses the dialog, switches between modes 0 and 1, or starts a payment. The payment path
 * reads the selected SKU, guards against repeat taps with isPaying, logs three events and hands
 * off to PaySdk with two PointPayCallback instances.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.tools.pay.PaySdk

class PointDialogLambda(
    val dialog: PointInsufficientDialog,
    val which: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (which) {
            1 -> {
                // Moves the SKU selection to the given position
                val position = (value as Number).toInt()
                val adapter = dialog.skuAdapter
                val items = adapter.items
                if (items.isNotEmpty()) {
                    // Clamps out-of-range positions: with 3 items, a position of 5 selects index 2
                    // and a position of -1 selects index 0.
                    val index = position.coerceIn(0, items.lastIndex)
                    val previous = adapter.selectedPosition
                    if (index != previous) {
                        adapter.selectedPosition = index
                        // Both the old and the new row are rebound so that only one row shows as
                        // selected.
                        adapter.notifyItemChanged(previous)
                        adapter.notifyItemChanged(index)
                    }
                }
                // This runs even when the list is empty or the selection is unchanged, and product
                // info is shown only if a product sits at the selected position.
                PointInsufficientDialog.refreshSkuViews(dialog)
                val current = dialog.skuAdapter
                val product = current.items.getOrNull(current.selectedPosition) as ProductEntity?
                if (product != null) {
                    PointInsufficientDialog.showProductInfo(dialog, product)
                }
                return Unit
            }
            else -> {
                invoke(value as View)
                return Unit
            }
        }
    }

    fun invoke(view: View) {
        when (which) {
            0 -> dialog.dismissAllowingStateLoss()
            2 -> {
                val adapter = dialog.skuAdapter
                val product = adapter.items.getOrNull(adapter.selectedPosition) as ProductEntity?
                if (product == null) {
                    ToastHelper.show(R.string.str_network_error_reload)
                } else {
                    val binding = dialog.binding
                    val paySku = product.getPaySku(
                        if (binding != null) {
                            // Argument 1 is passed when the pay type view is not selected or the
                            // binding is gone, and 0 when the view is selected.
                            if (!(binding.payTypeView as ConstraintLayout).isSelected) 1 else 0
                        } else {
                            1
                        }
                    )
                    if (paySku != null && !dialog.isPaying) {
                        val activity = dialog.activity
                        if (activity != null && !dialog.isPaying) {
                            if (PayGate.canPay()) {
                                // Set before the call to PaySdk so that further taps fail the
                                // isPaying checks above; the pay button is disabled as well.
                                dialog.isPaying = true
                                val payButton: View? = dialog.binding?.payButton as ConstraintLayout?
                                payButton?.isEnabled = false
                                EventTracker.logEvent("points_pay_click", null, 6)
                                val source = dialog.paySource()
                                val productId = paySku.id
                                val price = paySku.showPrice.toString()
                                val pointAmount = PointFormatter.pointAmount(paySku)
                                EventTracker.logEventParams(
                                    "points_payment_click",
                                    mapOf(
                                        "source" to source,
                                        "product_id" to productId,
                                        "price" to price,
                                        "point_number" to pointAmount
                                    ),
                                    0,
                                    4
                                )
                                EventTracker.logEvent("points_pay_start", null, 6)
                                // Events are logged in the order click, payment click with product
                                // details, then start, all before the payment begins.
                                PaySdk.pay(
                                    activity,
                                    paySku,
                                    emptyMap(),
                                    null,
                                    PointPayCallback(dialog, paySku, 0),
                                    PointPayCallback(dialog, paySku, 1)
                                )
                            }
                        }
                    }
                }
            }
            3 -> {
                dialog.mode = 1
                dialog.switchMode(1)
            }
            else -> {
                dialog.mode = 0
                dialog.switchMode(0)
            }
        }
    }
}
