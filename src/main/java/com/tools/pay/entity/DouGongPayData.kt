package com.tools.pay.entity

import unnamed.FieldKey

/**
 * payOrderId is never null; qrCode may be.
 */
class DouGongPayData {
    @FieldKey("payOrderId")
    var payOrderId: String = ""

    @FieldKey("qrCode")
    var qrCode: String? = null
}
