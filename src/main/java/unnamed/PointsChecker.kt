package unnamed

import androidx.fragment.app.Fragment
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import java.math.BigDecimal

/**
 * The points check before a paid generation: the action runs only when the signed-in user's
 * balance covers the cost. Otherwise a member is sent to buy points and anyone else to the
 * subscription page; the action does not run.
 */
object PointsChecker {

    /** The stored balance; a missing or unreadable value counts as zero. */
    fun balance(): BigDecimal =
        (UserPrefs.lazyPrefs.value as UserPrefs).getIntegral().toBigDecimalOrNull() ?: BigDecimal.ZERO

    fun check(fragment: Fragment, cost: Int, source: String, action: () -> Unit) {
        val context = fragment.context ?: return
        if (!UserSessionManager.isLoggedIn()) {
            PremiumGuard.tryShowSubscribe(context, source)
            return
        }
        if (balance() >= BigDecimal(cost)) {
            action()
            return
        }
        if (UserSessionManager.getUserInfo()?.isVip() == true) {
            PointChargeActivity.start(context, source)
        } else {
            PremiumGuard.tryShowSubscribe(context, source)
        }
    }
}
