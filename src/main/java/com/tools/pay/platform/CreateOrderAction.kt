/*
 * Asks the server for an Alipay order for the SKU and opens its sign page when a URL comes back.
 * Every other outcome reaches the callback as a failure code.
 */
package com.tools.pay.platform

import com.tools.pay.PaySdk
import com.tools.pay.Reporter
import com.tools.pay.net.Request

internal class CreateOrderAction(
    private val request: PayRequest,
    private val callback: PayCallback,
) {

    suspend operator fun invoke() {
        val response = Request.createAlipayAIPay(
            skuId = request.sku.id,
            currencyCode = request.sku.currencyCode ?: "CNY",
            customData = request.customData
        )
        val data = response?.result
        val url = data?.normalUrl
        // If the result is missing or the URL is empty, an event is reported and the call fails
        // with -3 and the server message.
        if (data == null || url.isNullOrEmpty()) {
            Reporter.onEvent("pay_ali_ai_order_error")
            callback.onFail(-3, null, response?.message)
        } else {
            // also returns the activity, so the elvis fallback (-99) fires only when there is no
            // activity.
            request.activity?.also { activity ->
                if (PaySdk.isAppInstalled(29)) {
                    AliPlayPlatform.openSignPage(activity, data.payOrderId, url, callback)
                } else {
                    callback.onFail(-10)
                }
            } ?: callback.onFail(-99)
        }
    }

}
