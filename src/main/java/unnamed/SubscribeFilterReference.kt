/*
 * Adapts the fragment's filterProduct to a Sku-to-Boolean function, so it can be passed as a
 * predicate.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.entity.Sku

internal class SubscribeFilterReference(
    private val fragment: SubscribeFragment
) : Function1<Sku, Boolean> {
    override fun invoke(arg0: Sku): Boolean = fragment.filterProduct(arg0)
}
