/*
 * Restarts the session refresh, writes the credits text to the balance view and shows the VIP tag
 * only for a VIP user; with a null binding, neither view is updated.
 */
package unnamed

import androidx.core.view.isVisible
import com.solrodor.kmzs.business.product.point.PointChargeFragment

internal suspend fun PointChargeFragment.updateVipStatus() {
    UserSessionManager.restartRefresh(false)
    val formatStr = UserPrefsMirror.credits().displayText()
    binding?.tvBalance?.text = formatStr
    binding?.vipTag?.let {
        it.isVisible = UserSessionManager.getUserInfo()?.isVip() == true
    }
}
