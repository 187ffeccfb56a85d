/*
 * Opens the subscription flow for a target, after settings are initialized.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanActivity

internal suspend fun subscribeNavigation(context: Context, target: String) {
    SettingsInitializer.instance.initializeIfNeeded()
    val scope = PremiumGuard.scope
    // With claw enabled, the plan screen opens with 0 as its second argument; otherwise the
    // point-based subscribe flow opens.
    if (SettingsInitializer.instance.isClawEnabled()) {
        SubscribePlanActivity.start(context, 0, target)
    } else {
        PointAmountFormatter.openSubscribe(context, target)
    }
}
