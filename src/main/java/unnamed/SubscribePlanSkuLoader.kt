/*
 * Loads subscription products for the fragment's page from the pay SDK and caches the raw list. It
 * then merges that list with the fragment's pay channel and countdown settings.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.tools.pay.PaySdk

class SubscribePlanSkuLoader(private val fragment: SubscribePlanFragment) {

    suspend fun load(): List<ProductEntity>? {
        return try {
            val data = PaySdk.querySkus(fragment.onBindPage())
            // The raw result is saved before the empty check, so an empty or null result is stored
            // too.
            SkuDataHolder.saveLocalDataList(fragment.onBindPage(), data)

            if (data != null && data.isNotEmpty()) {
                SkuDataHolder.mergeSkuList(
                    fragment.onBindPage(),
                    false,
                    data,
                    fragment.payChanelConfig(),
                    fragment.isRemoveCountdownProduct(),
                    FilterProductReference(fragment)
                )
            } else {
                ToastUtils2.showResource(R.string.str_network_error)
                mutableListOf()
            }
        } catch (e: Throwable) {
            null
        }
    }

}
