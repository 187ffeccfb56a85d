/*
 * Gson model holding an optional pay order id and normalUrl.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class DVPayData {
    @SerializedName("payOrderId")
    var payOrderId: String? = null

    @SerializedName("normalUrl")
    var normalUrl: String? = null
}
