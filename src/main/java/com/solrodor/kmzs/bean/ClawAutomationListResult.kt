package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * hasMore defaults to false, and data may be null, so handle null data.
 */
@Keep
data class ClawAutomationListResult(
    @field:FieldKey("start")
    val start: Long? = null,
    @field:FieldKey("limit")
    val limit: Int? = null,
    @field:FieldKey("hasMore")
    val hasMore: Boolean = false,
    @field:FieldKey("data")
    val data: List<ClawAutomationBean>? = null
)
