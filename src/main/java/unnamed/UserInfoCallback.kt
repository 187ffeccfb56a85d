/*
 * Always hides loading and logs the VIP flag. Only when isVip is true does it show a success toast
 * and the success dialog for the captured sku; a null or non-VIP result does nothing more.
 */
package unnamed

import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SingleProductFragment
import com.tools.pay.entity.Sku

class UserInfoCallback(
    private val fragment: SingleProductFragment,
    private val sku: Sku
) : Function1<UserInfo?, Unit> {
    override fun invoke(userInfo: UserInfo?) {
        with(fragment) {
            hideLoading()
            Logger2.log("SingleProductFragment", "vip状态:${userInfo?.isVip}")
            if (userInfo?.isVip == true) {
                Toast.makeText(activity, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT)
                    .show()
                showSuccessDialog(sku)
            }
        }
    }
}
