package unnamed

import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog

/**
 * Refreshes the settings and the user session, then closes [dialog] for a premium member
 * or starts paying for the selected product otherwise.
 */
class SubscribeDialogAction(
    val bean: LoginResultBean,
    val dialog: PremiumSubscribeDialog,
) {
    suspend operator fun invoke() {
        SettingsInitializer.initialize()
        UserSessionManager.restartRefresh(false)
        UserSessionManager.getUserInfo()?.let {
            dialog.neverSubscribed = it.isNeverSub()
        }
        // Premium status is taken from the login result bean, not the refreshed user info.
        if (bean.userInfo.isPremiumMember()) {
            ToastUtils2.showMessage(dialog.getString(R.string.str_subscribe_plan_already_premium))
            dialog.dismissAllowingStateLoss()
        } else {
            // With no product selected, nothing happens and the dialog stays open.
            dialog.skuAdapter.mSelectProduct?.let {
                dialog.startPay(it)
            }
        }
    }
}
