/*
 * Holds the order id, client id and secret, combo id, mobile and sync URL for a payment mapped by
 * Gson. A flag defaulting to true decides whether it is launched automatically.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * 智合
 */
class ZhiHePayData {

    /**
     * 订单id
     */
    @SerializedName("payOrderId")
    var payOrderId: String = ""

    @SerializedName("zhwlClientId")
    var zhwlClientId: String = ""

    @SerializedName("zhwlClientSecret")
    var zhwlClientSecret: String = ""

    @SerializedName("zhwlComboId")
    var zhwlComboId: String = ""

    @SerializedName("mobile")
    var mobile: String = ""

    @SerializedName("syncUrl")
    var syncUrl: String = ""

    /**
     * 是否自动拉起智合
     */
    @SerializedName("autoLaunch")
    var autoLaunch: Boolean = true
}
