/*
 * Suspends while the given PremiumSubscribeDialog loads its SKUs.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog

suspend fun loadSkusFor(receiver: PremiumSubscribeDialog) {
    receiver.loadSkus()
}
