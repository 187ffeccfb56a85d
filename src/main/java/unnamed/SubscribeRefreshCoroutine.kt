/*
 * Re-checks purchase eligibility, reloads the product list, then either continues payment or shows
 * a pay dialog for the refreshed product. A banned account or an already-VIP logged-in user
 * finishes the activity at once. A null reload result ends the call with no action, and an empty
 * list leaves the list and adapter unchanged.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.talmevan.kitcommon.log.LogHelper

/**
 * 重新获取商品信息：
 * 如果重新取的商品没有购买过，并且价格与当前选中的商品相同，那么继续支付；
 * 否则刷新商品列表，并弹窗展示当前选中位置的新商品
 * **/
internal suspend fun SubscribeFragment.refreshSubscribeProducts() {
    if (!AccountBanManager.checkPurchaseAllowed()) {
        activity?.finish()
        return
    }

    if (UserSessionManager.isLoggedIn()) {
        UserSessionManager.getUserInfo()?.isVip()
        val userInfo = UserSessionManager.getUserInfo()
        if (userInfo?.isVip() == true) {
            ToastUtils2.showMessage(getString(R.string.str_already_vip_number))
            activity?.finish()
            return
        }
    }

    // 重新获取商品信息
    val freshProducts = CoroutineScopes.runInScope(ReloadProductCoroutine(this@refreshSubscribeProducts))
    if (freshProducts != null) {
        var sameProduct = false
        if (freshProducts.isNotEmpty()) {
            val curProduct = curSelectedProduct
            if (curProduct != null) {
                // The selected position, or 0 with no adapter, must be a valid index into
                // freshProducts.
                val idx = mSubAdapter?.mSelectPos ?: 0
                val newProduct = freshProducts[idx]
                // The flag is true for non-trial SKUs and for trial SKUs whose showPrice equals
                // subscribePrice; for example, a trial with showPrice 1 and subscribePrice 30
                // gives false.
                val isPermissionNewActivity = if (newProduct.isTrialSku()) {
                    newProduct.isTrialSku() && newProduct.sku.showPrice == newProduct.sku.subscribePrice
                } else {
                    // 非试用商品
                    true
                }

                LogHelper.w("SubscribeFragment", "重新取的商品是否购买过 $isPermissionNewActivity")
                // When the flag is true, payment never continues directly. Only a discounted trial
                // is compared with the current product, and both prices must match.
                if (isPermissionNewActivity) {
                    sameProduct = false
                } else {
                    // 这里看价格是否与之前一样
                    sameProduct = curProduct.sku.showPrice == newProduct.sku.showPrice
                            && curProduct.sku.subscribePrice == newProduct.sku.subscribePrice
                }
            }
        }
        LogHelper.w("SubscribeFragment", "是否可以继续购买 $sameProduct")
        if (sameProduct) {
            continuePayAfterLogin()
        } else {
            if (freshProducts.isNotEmpty()) {
                LogHelper.w("SubscribeFragment", "updateAdapter")
                // Rebuilds mProducts from the fresh list and marks only the previously selected
                // index as selected before the adapter is notified.
                val selectPos = mSubAdapter?.mSelectPos ?: 0
                mProducts.clear()
                mProducts.addAll(freshProducts)
                for ((index, p) in mProducts.withIndex()) {
                    p.isCurrentSelected = index == selectPos
                }
                mSubAdapter?.setProductData(mProducts)
                mSubAdapter?.notifyDataSetChanged()
                // The position is read again after setProductData, and the dialog shows the fresh
                // product at that index.
                val idx = mSubAdapter?.mSelectPos ?: 0
                val newProduct = freshProducts[idx]
                PayDialog(requireContext(), newProduct).run {
                    // Confirm and cancel both use PayFailureAction, told apart by the codes 0 and
                    // 1.
                    this.onConfirm = PayFailureAction(this@refreshSubscribeProducts, this, 0)
                    this.onCancel = PayFailureAction(this@refreshSubscribeProducts, this, 1)
                    show()
                }
            }
        }
    }
}
