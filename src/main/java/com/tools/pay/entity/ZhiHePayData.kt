package com.tools.pay.entity

import unnamed.FieldKey

/**
 * 智合
 */
class ZhiHePayData {

    /**
     * 订单id
     */
    @FieldKey("payOrderId")
    var payOrderId: String = ""

    /**
     * These fields default to empty strings rather than null, so an unset value is an empty
     * string.
     */
    @FieldKey("zhwlClientId")
    var zhwlClientId: String = ""

    @FieldKey("zhwlClientSecret")
    var zhwlClientSecret: String = ""

    @FieldKey("zhwlComboId")
    var zhwlComboId: String = ""

    @FieldKey("mobile")
    var mobile: String = ""

    @FieldKey("syncUrl")
    var syncUrl: String = ""

    /**
     * 是否自动拉起智合
     */
    @FieldKey("autoLaunch")
    var autoLaunch: Boolean = true
}
