package com.base.subscribe.dialog

import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.report.SubXhReport

/**
 * The sub dialog's check after a payment: the user is fetched again, and only a user who is now
 * VIP gets the success toast, the pay success report and callback, and the dialog closes.
 */
class UserInfoCallback(
    private val channel: Int,
    private val product: ProductEntity,
    private val dialog: BaseSubDialog
) : (UserInfo?) -> Unit {
    override fun invoke(userInfo: UserInfo?) {
        // The loading indicator is hidden whatever the result; a null user or a non-VIP user
        // leaves the dialog open.
        dialog.dismissLoading()
        if (userInfo?.isVip == true) {
            dialog.context?.let { Toast.makeText(it, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show() }
            SubXhReport.paySuccess(channel)
            dialog.subCallback?.paySuccess(product)
            dialog.dismissAllowingStateLoss()
        }
    }
}
