/*
 * Click handler: index 0 finishes the host activity. Any other index opens point charging for a
 * logged-in VIP user; a user who is logged out or not VIP gets the subscribe prompt tagged
 * points_icon, and an exception thrown during the VIP check is ignored.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import kotlin.jvm.internal.Lambda

class PointsIconClickListener(private val host: IntegralPanel, private val index: Int) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(view: View) {
        when (index) { 0 -> host.activity.finish(); else -> { if (UserSessionManager.isLoggedIn()) { try { if (UserSessionManager.getUserInfo()?.isVip == true) PointChargeActivity.start(host.activity, "agent_points") else PremiumGuard.tryShowSubscribe(host.activity, "points_icon") } catch (e: Exception) { } } else PremiumGuard.tryShowSubscribe(host.activity, "points_icon") } }
    }

}
