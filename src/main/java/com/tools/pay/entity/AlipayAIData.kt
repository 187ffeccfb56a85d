/*
 * Gson model holding a pay order id and an optional normalUrl.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class AlipayAIData {

    @SerializedName("payOrderId")
    var payOrderId: String = ""

    @SerializedName("normalUrl")
    var normalUrl: String? = null
}
