package com.tools.pay.entity

import unnamed.FieldKey

class DouyinPayData {
    @FieldKey("payOrderId")
    var payOrderId: String? = ""

    @FieldKey("appId")
    var appId: String? = ""

    @FieldKey("prepayId")
    var prepayId: String? = ""

    @FieldKey("partnerId")
    var partnerId: String? = ""

    @FieldKey("nonceStr")
    var nonceStr: String? = ""

    @FieldKey("timeStamp")
    var timeStamp: String? = ""

    @FieldKey("sign")
    var sign: String? = ""

    /**
     * Read from key extPackage; defaults to Sign=DYPay rather than empty like the others.
     */
    @FieldKey("extPackage")
    var packageValue: String? = "Sign=DYPay"
}
