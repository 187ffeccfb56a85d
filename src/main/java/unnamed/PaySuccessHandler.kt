/*
 * Acts on the user info fetched after a payment: a VIP result closes any open exit dialog, shows a
 * toast, reports the position, fetches the SKU price and shows the success dialog; any other
 * result is logged and reported as failed.
 */
package unnamed

import android.widget.Toast
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.report.SubXhReport
import com.tools.pay.entity.Sku

/** Handles the user info queried after a successful payment. */
class PaySuccessHandler(val position: Int, val product: ProductEntity, val fragment: MultProductFragment, val sku: Sku) : (UserInfo?) -> Unit {
    override fun invoke(userInfo: UserInfo?) {
            // A null userInfo counts as non-VIP and takes the failure path.
            if (userInfo?.isVip == true) {
                if (fragment.mExitDialog?.isShowing == true) {
                    fragment.mExitDialog?.dismissAllowingStateLoss()
                }
                Toast.makeText(fragment.context, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
                SubXhReport.paySuccess(position)
                PaySdkManager.getShowPrice(sku) { }
                fragment.showBuySuccessDialog(product)
            } else {
                Logger2.log("MultProductFragment", "pay() 支付成功，但是查询User信息却不是Vip")
                // Reports code -1 with the real pay product built for this position.
                fragment.subCallback?.payFailed(fragment.mSource, product.createRealPayProductEntity(position), -1, "pay() 支付成功，但是查询User信息却不是Vip")
            }
    }
}
