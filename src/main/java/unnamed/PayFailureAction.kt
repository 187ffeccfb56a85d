/*
 * Packs one of two payment responses for a subscribe screen into a no-argument callback: type 0
 * starts paying the holder's order, and any other type reports that order as failed.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment

/**
 * type 为 0 时发起支付，否则按用户取消上报支付失败
 */
class PayFailureAction(
    private val fragment: SubscribeFragment,
    private val holder: PayOrderHolder,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> fragment.handlePay(holder.order)
            else -> fragment.onPayFailedEvent(holder.order, fragment.payChannel, 5000, "user cancel")
        }
    }
}

/** The confirm/cancel dialog whose product PayFailureAction pays or reports. */
typealias PayOrderHolder = PayDialog

/**
 * Read from the fragment on each call rather than stored.
 */
private val SubscribeFragment.payChannel: Int
    get() = getPayChannel()
