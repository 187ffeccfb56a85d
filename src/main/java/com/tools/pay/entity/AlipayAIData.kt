package com.tools.pay.entity

import unnamed.FieldKey

class AlipayAIData {

    /**
     * Non-null with an empty default, unlike the nullable normalUrl.
     */
    @FieldKey("payOrderId")
    var payOrderId: String = ""

    @FieldKey("normalUrl")
    var normalUrl: String? = null
}
