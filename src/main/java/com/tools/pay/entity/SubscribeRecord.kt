package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * One paid order in the user's subscription records.
 */
class SubscribeRecord {
    @SerializedName("payOrderId")
    var payOrderId: String? = null

    @SerializedName("channel")
    var channel: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("appName")
    var appName: String? = null

    @SerializedName("skuDays")
    var skuDays: Int = 0

    @SerializedName("vipStartTimeStr")
    var vipStartTimeStr: String? = null

    @SerializedName("vipEndTimeStr")
    var vipEndTimeStr: String? = null

    @SerializedName("payTimeStr")
    var payTimeStr: String? = null

    @SerializedName("transactionId")
    var transactionId: String? = null

    /** 1 while the bought membership is still in force. */
    @SerializedName("vipExpireStatus")
    var vipExpireStatus: Int = 0

    /** 3 when no refund was asked for yet. */
    @SerializedName("refundOrderStatus")
    var refundOrderStatus: Int = 0
}
