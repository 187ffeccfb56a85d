package com.tools.pay.entity

import unnamed.FieldKey

/**
 * 赞贝
 */
class ZanBeiPayData {

    /**
     * 二维码链接
     */
    @FieldKey("qrCode")
    var qrCode: String? = null

    /**
     * 签约链接
     */
    @FieldKey("signUrl")
    var signUrl: String? = null

    /**
     * 订单id
     */
    @FieldKey("payOrderId")
    var payOrderId: String = ""
}
