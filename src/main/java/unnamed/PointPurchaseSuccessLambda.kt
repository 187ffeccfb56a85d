/*
 * Runs after a points purchase succeeds. It restarts automatic VIP credit refresh and sends two
 * analytics events. It then clears the cached SKU list and its fetch time, invokes the dialog's
 * success callback and dismisses the dialog.
 */
package unnamed

import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.tools.pay.entity.Sku
import kotlinx.coroutines.CoroutineScope

class PointPurchaseSuccessLambda(
    private val owner: PointInsufficientDialog,
    private val sku: Sku
) : suspend (CoroutineScope) -> Unit {

    /** Launched in the dialog's view scope once the pay SDK reports the order paid. */
    override suspend fun invoke(p1: CoroutineScope) = invoke()

    /**
     * The CoroutineScope overload delegates here and ignores the scope.
     */
    suspend operator fun invoke() {
        UserSessionManager.startVipCreditsAutoRefresh(true)
        Analytics.trackEventSimple("points_pay_success")
        val fromValue = owner.source
        val skuId = sku.id
        val price = sku.showPrice.toString()
        val pointCount = PointAmountFormatter.getPointAmount(sku)
        Analytics.trackEventWithDefaults(
            "points_payment_success",
            mapOf(
                "source" to fromValue,
                "product_id" to skuId,
                "price" to price,
                "point_number" to pointCount
            )
        )
        // The cache and the timestamp are reset together under the repository lock, so code
        // holding that lock never sees one cleared without the other.
        synchronized(SkuListRepository.lock) {
            SkuListRepository.cachedSkus = emptyList()
            SkuListRepository.lastFetchTime = 0L
        }
        val callback = owner.onPaySuccess
        if (callback != null) {
            callback.invoke()
        }
        // dismissAllowingStateLoss still dismisses after the dialog's state has been saved, where
        // dismiss would throw.
        owner.dismissAllowingStateLoss()
    }
}
