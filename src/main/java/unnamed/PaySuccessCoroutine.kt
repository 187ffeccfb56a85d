package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.tools.pay.entity.Sku

/**
 * Runs after a successful purchase. It refreshes the session and subscription state, shows the
 * success dialog, and reports the payment.
 */
suspend fun paySuccessCoroutine(dialog: PremiumSubscribeDialog, purchase: Sku) {
    UserSessionManager.restartRefresh(true)
    UserSessionManager.checkSubscription()
    UserSessionManager.uidState.value = 1
    
    val successDialog = SubSuccessDialog()
    successDialog.product = dialog.skuAdapter.mSelectProduct
    // The product comes from the adapter's current selection, not from purchase, and firstPurchase
    // follows neverSubscribed.
    successDialog.firstPurchase = dialog.neverSubscribed
    
    // The hint shows only when there is no live claw agent and agent creation is not blocked.
    successDialog.hintEnabled = !ClawAgentManager.hasAliveAgent() && !ClawAgentManager.isCreateBlocked()
    successDialog.setDismissListener { BindingDispatchLambda(29, dialog)() }
    successDialog.show(dialog.getChildFragmentManager(), "SubSuccessDialog")
    
    Analytics.trackEventSimple("pay_success", null)
    
    AnalyticsEvents.trackSubscriptionSuccess(
        dialog.getSource(),
        purchase.id,
        purchase.showPrice.toString(),
        dialog.pageCode,
        dialog.pageType
    )
    
    ClawReporter.reportRenewResult(dialog.getSource(), "", true)
}
