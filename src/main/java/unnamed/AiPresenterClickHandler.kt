/*
 * Handles clicks for a TalentAiFragment host. Type 0 opens point charging for logged-in VIP users
 * and the subscription page for everyone else, both tagged "ai_presenter". Any other type asks the
 * host to generate.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.product.point.PointChargeActivity

class AiPresenterClickHandler(
    private val clickType: Int,
    private val host: TalentAiFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (clickType) {
            0 -> {
                // Logged-out users, and logged-in users with null user info, both count as
                // non-VIP.
                val vip = if (UserInfoManager.isLoggedIn()) {
                    UserInfoManager.getUserInfo()?.isVip() ?: false
                } else false

                if (vip) {
                    PointChargeActivity.start(host.getHostActivity(), "ai_presenter")
                } else {
                    Navigation2.startSubscribe(host.getHostActivity(), "ai_presenter")
                }
            }
            else -> {
                host.generate()
            }
        }
    }
}
