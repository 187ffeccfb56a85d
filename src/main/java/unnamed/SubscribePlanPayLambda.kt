/*
 * Runs a subscription plan action on the fragment: kind 0 starts paying for the dialog's product,
 * and any other kind reports a payment failure for that product through the fragment's pay
 * channel, with code 5000 and the message user cancel.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment

class SubscribePlanPayLambda(val fragment: SubscribePlanFragment, val payInfo: PayDialog,  val kind: Int) : Function0<Unit> {



    override fun invoke() {
        when (this.kind) {
            0 -> {
                if (this.kind == 0) {
                    fragment.handlePay(payInfo.product)
                } else {
                    fragment.onPayFailedEvent(payInfo.product, fragment.payChannel, 5000, "user cancel")
                }
            }
            else -> {
                if (this.kind == 0) {
                    fragment.handlePay(payInfo.product)
                } else {
                    fragment.onPayFailedEvent(payInfo.product, fragment.payChannel, 5000, "user cancel")
                }
            }
        }
    }


}

/** The channel the plan page pays through, under the name this lambda reads. */
private val SubscribePlanFragment.payChannel: Int
    get() = getPayChannel()
