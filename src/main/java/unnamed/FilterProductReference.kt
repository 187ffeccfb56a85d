/*
 * Adapts SubscribePlanFragment.filterProduct into a Sku predicate that returns whatever that
 * method decides for each Sku.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.tools.pay.entity.Sku

class FilterProductReference(private val receiver: SubscribePlanFragment) : (Sku) -> Boolean {
    override fun invoke(sku: Sku): Boolean {
        return receiver.filterProduct(sku)
    }
}
