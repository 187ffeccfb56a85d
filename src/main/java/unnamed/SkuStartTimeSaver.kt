/*
 * Saves the current epoch milliseconds as the start time of the given sku tag.
 */
package unnamed

import com.base.subscribe.manager.ProductDownTimeManager

object SkuStartTimeSaver : (String) -> Unit {
    override fun invoke(skuTag: String) {
        ProductDownTimeManager.saveStartTime(
            skuTag,
            System.currentTimeMillis(),
        )
    }
}
