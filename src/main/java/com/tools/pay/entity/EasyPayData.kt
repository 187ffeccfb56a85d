package com.tools.pay.entity

import unnamed.FieldKey

/**
 * payOrderId is never null; h5PayUrl may be.
 */
class EasyPayData {
    @FieldKey("payOrderId")
    var payOrderId: String = ""

    @FieldKey("h5PayUrl")
    var h5PayUrl: String? = null
}
