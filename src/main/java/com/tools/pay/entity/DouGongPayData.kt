/*
 * Gson model holding a pay order id and an optional qrCode.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class DouGongPayData {
    @SerializedName("payOrderId")
    var payOrderId: String = ""

    @SerializedName("qrCode")
    var qrCode: String? = null
}
