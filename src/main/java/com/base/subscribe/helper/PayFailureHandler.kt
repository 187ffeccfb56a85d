/*
 * Handles a failed payment for one product: it shows a short toast, then passes the failure to the
 * helper's subscription callback, together with the product entity that
 * `createRealPayProductEntity` builds for the chosen channel.
 */
package com.base.subscribe.helper

import android.app.Activity
import android.widget.Toast

import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.entity.Sku

/**
 * 支付失败
 */
class PayFailureHandler(
    private val payChannel: Int,
    private val activity: Activity,
    private val product: ProductEntity,
    private val helper: SubBaseHelper
) : (Sku, Int, String) -> Unit {
    override fun invoke(sku: Sku, code: Int, msg: String) {
        // Code -2 picks the cancel message. Every other code, including -1, picks the generic
        // pay-error message.
        val resStr =
            if (code == -2) R.string.sub_str_vip_pay_cancel else R.string.str_vip_pay_error
        Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show()
        helper.subCallback?.payFailed(
            product.createRealPayProductEntity(payChannel),
            code,
            msg
        )
    }

}
