/*
 * Decides, for one SKU's timer tag, whether its product joins the result list and map, and whether
 * it becomes the default selection. The list, the map, the key ref and the selected flag are
 * shared with the caller, so several invocations build one result together. The first product
 * whose SKU is marked default selected sets the shared flag, and every product after it is forced
 * to unselected. On the initial load the timer is reset and the product is always kept. Later
 * loads drop the product only when the timer check is enabled and reports a limit.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.SkuExternal
import com.base.subscribe.manager.ProductDownTimeManager
import com.tools.pay.entity.Sku
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

internal class SkuTimerTagHandler(
    private val isInitialLoad: Boolean,
    private val resultList: MutableList<ProductEntity>,
    private val product: ProductEntity,
    private val productMap: ConcurrentHashMap<String, ProductEntity>,
    private val keyRef: Ref.ObjectRef<String>,
    private val defaultSelectedFlag: Ref.BooleanRef,
    private val sku: Sku,
    private val enableTimerCheck: Boolean,
    private val skuExternal: SkuExternal
) : (String) -> Unit {
    override fun invoke(timerTag: String) {
        Logger2.d(TAG, "当前sku的倒计时特征值 = $timerTag")
        // On the initial load the timer start is reset and the product is kept without any time
        // check.
        if (isInitialLoad) {
            ProductDownTimeManager.resetStartTime(timerTag)
            resultList.add(product)
            productMap[keyRef.element] = product
            if (!defaultSelectedFlag.element) {
                product.isCurrentSelected = sku.defaultSelected
                if (product.isCurrentSelected) {
                    defaultSelectedFlag.element = true
                    product.isXhDefaultSelected = true
                }
            } else {
                product.isCurrentSelected = false
                product.isXhDefaultSelected = false
            }
            return
        }

        val now = System.currentTimeMillis()
        ProductDownTimeManager.saveStartTime(timerTag, now)
        // With enableTimerCheck false, isLimited is always false, so the product is always added.
        val isLimited = enableTimerCheck && run {
            val spStartTime = ProductDownTimeManager.getStartTime(timerTag)
            Logger2.d(TAG, "spStartTime = $spStartTime")
            // With a start time of -1, the interval is read in hours. For example, interval 2 adds
            // 7,200,000ms to now before the comparison with the current time.
            if (spStartTime == -1L) now + skuExternal.interval * 3600_000L >= System.currentTimeMillis()
            else ProductDownTimeManager.isTimeEnd(timerTag, skuExternal.interval)
        }
        // A limited product is left out of both the list and the map and keeps its selection
        // fields.
        if (!isLimited) {
            resultList.add(product)
            productMap[keyRef.element] = product
            if (!defaultSelectedFlag.element) {
                product.isCurrentSelected = sku.defaultSelected
                if (product.isCurrentSelected) {
                    defaultSelectedFlag.element = true
                    product.isXhDefaultSelected = true
                }
            } else {
                product.isXhDefaultSelected = false
                product.isCurrentSelected = false
            }
        }
    }

    companion object {
        private const val TAG = "SkuDataHolder"
    }
}
