package unnamed

import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a suspend block that calls processSubscription when a coroutine scope runs it.
 */
fun PremiumSubscribeDialog.subscriptionTask(): suspend CoroutineScope.() -> Unit = {
    processSubscription()
}
