/*
 * Holds the Gson-mapped result of a plan upgrade. The status field starts at processing and holds
 * one of the three codes below, alongside credit, reclaim days, the old and new agreement ids and
 * an error message.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

data class UpgradeStatus(
    @field:SerializedName("status")
    var status: Int = STATUS_PROCESSING,
    @field:SerializedName("credit")
    var credit: Long = 0,
    @field:SerializedName("reclaimDays")
    var reclaimDays: Int = 0,
    @field:SerializedName("oldAgreementId")
    var oldAgreementId: String? = null,
    @field:SerializedName("newAgreementId")
    var newAgreementId: String? = null,
    @field:SerializedName("errorMessage")
    var errorMessage: String? = null,
) {
    companion object {
        const val STATUS_PROCESSING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 2
    }

    /**
     * True only for status 1; processing (0), fail (2) or any other code gives false.
     */
    val isSuccess: Boolean
        get() = status == STATUS_SUCCESS
}
