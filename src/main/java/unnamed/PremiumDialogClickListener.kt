/*
 * Handles clicks in the premium subscribe dialog as a view click function and routes by kind to
 * close, subscribe, channel choice or sku reload. Subscribing runs a chain of checks. It does
 * nothing while a payment is running and shows a toast to existing premium members. It falls back
 * to a default product and requires renewal agreement for subscription products. It requires login
 * before calling startPay.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import kotlinx.coroutines.launch

/**
 * [PremiumSubscribeDialog] 的点击处理，[kind] 决定处理哪个入口。
 *
 */
class PremiumDialogClickListener(
    private val dialog: PremiumSubscribeDialog,
    private val kind: Int,
) : (View) -> Unit {

    private fun onSubscribePressed() {

        if (dialog.paying) return
        val userInfo = UserSessionManager.getUserInfo()
        if (userInfo?.isPremiumMember == true) {
            //付费用户 已经是会员提示一下
            ToastHelper.showResource(R.string.str_subscribe_plan_already_premium)
            return
        }
        // When no product is selected, the first listed product is used. If the list is empty as
        // well, the network error toast is shown instead.
        val product = dialog.skuAdapter.mSelectProduct
            ?: dialog.skuAdapter.products.firstOrNull()
        if (product == null) {
            ToastHelper.showResource(R.string.str_network_error_reload)
            return
        }
        //如果是订阅就会有协议弹框
        if (product.isSubProduct) {
            val checkBox = dialog.binding?.subRenewalCheckBox as? AppCompatCheckBox
            // A missing or unchecked renewal box opens the protocol dialog. Its confirm callback
            // starts payment directly, which skips the login check below.
            if (checkBox == null || !checkBox.isChecked) {
                val renewDialog = RenewalProtocolNewDialog()
                renewDialog.product = product
                renewDialog.payChannel = dialog.getPayChannel()
                renewDialog.setOnConfirm {
                    dialog.startPay(product)
                }
                renewDialog.show(dialog.childFragmentManager, "premium_protocol")
                return
            }
        }

        if (!UserSessionManager.isLoggedIn()) {
            // Login starts only on an activity that is present and not finishing.
            // PremiumLoginListener receives the result, and this click never starts payment
            // itself.
            val activity = dialog.activity ?: return
            if (activity.isFinishing) return
            UserSessionManager.startLogin(activity, PremiumLoginListener(dialog), true)
            return
        }

        dialog.startPay(product)
    }

    private fun onAlipayPressed() {
        // The preferred channel is recorded before the dialog selects it.
        dialog.preferredPayChannel = 0
        dialog.selectPayChannel(0)
    }

    private fun onWeChatPressed() {
        dialog.preferredPayChannel = 1
        dialog.selectPayChannel(1)
    }

    /**
     * Kind 0 closes, 1 subscribes, 2 picks WeChat and 3 picks Alipay. Any other value (the retry
     * button) reloads the skus in the view lifecycle scope.
     */
    override fun invoke(view: View) {
        when (kind) {
            0 ->{
                dialog.dismissAllowingStateLoss()
            }
            1 -> onSubscribePressed()
            2 -> onWeChatPressed()
            3 -> onAlipayPressed()
            else -> {
                val owner = dialog.viewLifecycleOwner
                owner.lifecycleScope.launch { dialog.loadSkus() }
            }
        }

    }

}
