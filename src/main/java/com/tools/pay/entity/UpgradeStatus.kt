package com.tools.pay.entity

import unnamed.FieldKey

/**
 * A new instance starts as STATUS_PROCESSING, so isSuccess stays false until the status becomes
 * STATUS_SUCCESS.
 */
data class UpgradeStatus(
    @field:FieldKey("status")
    var status: Int = STATUS_PROCESSING,
    @field:FieldKey("credit")
    var credit: Long = 0,
    @field:FieldKey("reclaimDays")
    var reclaimDays: Int = 0,
    @field:FieldKey("oldAgreementId")
    var oldAgreementId: String? = null,
    @field:FieldKey("newAgreementId")
    var newAgreementId: String? = null,
    @field:FieldKey("errorMessage")
    var errorMessage: String? = null,
) {
    companion object {
        const val STATUS_PROCESSING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 2
    }

    /**
     * Both processing and fail give false here.
     */
    val isSuccess: Boolean
        get() = status == STATUS_SUCCESS
}
