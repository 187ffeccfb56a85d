package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 消息列表分页结果。
 */
@Keep
data class ClawChatMessageListResult(
    @field:SerializedName("start")   val start: Long? = null,
    @field:SerializedName("limit")   val limit: Int? = null,
    @field:SerializedName("hasMore") val hasMore: Boolean = false,
    @field:SerializedName("data")    val data: List<ClawChatMessageBean>? = null
)
