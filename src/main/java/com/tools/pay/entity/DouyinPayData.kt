/*
 * Gson model of a payment order's app, prepay and partner ids, nonce, timestamp and signature,
 * each an empty string unless the JSON supplies it.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class DouyinPayData {
    @SerializedName("payOrderId")
    var payOrderId: String? = ""

    @SerializedName("appId")
    var appId: String? = ""

    @SerializedName("prepayId")
    var prepayId: String? = ""

    @SerializedName("partnerId")
    var partnerId: String? = ""

    @SerializedName("nonceStr")
    var nonceStr: String? = ""

    @SerializedName("timeStamp")
    var timeStamp: String? = ""

    @SerializedName("sign")
    var sign: String? = ""

    /**
     * Read from the extPackage key, with a fixed default.
     */
    @SerializedName("extPackage")
    var packageValue: String? = "Sign=DYPay"
}
