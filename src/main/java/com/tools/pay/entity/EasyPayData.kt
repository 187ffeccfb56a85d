/*
 * Gson model holding a pay order id and an optional h5PayUrl.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class EasyPayData {
    @SerializedName("payOrderId")
    var payOrderId: String = ""

    @SerializedName("h5PayUrl")
    var h5PayUrl: String? = null
}
