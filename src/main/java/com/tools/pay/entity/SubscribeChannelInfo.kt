package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * 代表用户订阅信息
 */
data class SubscribeChannelInfo(
    /**
     * 订阅ID
     */
    @SerializedName("subId") var subId: Long? = null,

    /**
     * 订阅状态
     */
    @SerializedName("status") var status: String? = null,

    /**
     * 支付渠道
     */
    @SerializedName("payChannel") var payChannel: Int? = null

)
