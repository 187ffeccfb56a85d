/*
 * Handles the user-info query after a payment. Consumable products, or a user now flagged VIP,
 * count as success: toast, success report, and `paySuccess`. Any other result reports `payFailed`
 * with code -1 and a query-error message.
 */
package com.base.subscribe.helper

import android.app.Activity
import android.widget.Toast

import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.report.SubXhReport

/**
 * 支付成功
 */
class VipQueryResultHandler(
    private val payChannel: Int,
    private val activity: Activity,
    private val product: ProductEntity,
    private val helper: SubBaseHelper
)  : (Any?) -> Unit {
    override fun invoke(userInfo: Any?) {
        // Null is accepted; a non-null value of another type throws `ClassCastException`.
        val userInfo = userInfo as UserInfo?
        if (product.isConsumeProduct() || userInfo != null && userInfo.isVip) {
            Toast.makeText(activity, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
            SubXhReport.paySuccess(payChannel)
            helper.subCallback?.paySuccess(product.createRealPayProductEntity(payChannel))
        } else {
            // Unlike the success path, no toast is shown here.
            val message =
                helper.activity.getString(R.string.string_pay_qurey_user_info_error)
            helper.subCallback?.payFailed(
                product.createRealPayProductEntity(payChannel),
                -1,
                message
            )
        }
    }

}
