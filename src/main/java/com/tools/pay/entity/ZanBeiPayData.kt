package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * 赞贝
 */
class ZanBeiPayData {

    /**
     * 二维码链接
     */
    @SerializedName("qrCode")
    var qrCode: String? = null

    /**
     * 签约链接
     */
    @SerializedName("signUrl")
    var signUrl: String? = null

    /**
     * 订单id
     */
    @SerializedName("payOrderId")
    var payOrderId: String = ""
}
