package com.tools.pay.entity

import unnamed.FieldKey

/**
 * Both fields are nullable, unlike the empty-string payOrderId elsewhere.
 */
class DVPayData {
    @FieldKey("payOrderId")
    var payOrderId: String? = null

    @FieldKey("normalUrl")
    var normalUrl: String? = null
}
