/*
 * One page of automations from JSON, with start and limit as paging fields. If hasMore is absent,
 * it falls back to false, and data may be null.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAutomationListResult(
    @field:SerializedName("start")
    val start: Long? = null,
    @field:SerializedName("limit")
    val limit: Int? = null,
    @field:SerializedName("hasMore")
    val hasMore: Boolean = false,
    @field:SerializedName("data")
    val data: List<ClawAutomationBean>? = null
)
