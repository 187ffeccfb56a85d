/*
 * Gson model of a pay order's status code and signing state, with checks that compare them against
 * the companion's constants.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class PayOrderStatus {
    companion object {
        const val PAY_ORDER_SUCCESS = 1
        const val PAY_ORDER_FAIL = 2

        const val SIGN_STATUS_UN_SIGN = "UNSIGN"
        const val SIGN_STATUS_START = "START"
        const val SIGN_STATUS_NORMAL = "NORMAL"
    }

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("skuPayOrderId")
    var skuPayOrderId: String? = null

    @SerializedName("signStatus")
    var signStatus: String? = null

    @SerializedName("userSignId")
    var userSignId: String? = null

    @SerializedName("agreementNo")
    var agreementNo: String? = null

    /**
     * Only status 1 counts as paid; 2 and the default 0 both return false.
     */
    fun isPaySuccess(): Boolean {
        return status == PAY_ORDER_SUCCESS
    }

    /**
     * Only NORMAL counts as signed; START, UNSIGN and null all return false.
     */
    fun isSignSuccess(): Boolean {
        return signStatus == SIGN_STATUS_NORMAL
    }
}
