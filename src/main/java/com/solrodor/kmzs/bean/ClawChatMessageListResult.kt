package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * 消息列表分页结果。
 */
@Keep
data class ClawChatMessageListResult(
    @field:FieldKey("start")   val start: Long? = null,
    @field:FieldKey("limit")   val limit: Int? = null,
    @field:FieldKey("hasMore") val hasMore: Boolean = false,
    @field:FieldKey("data")    val data: List<ClawChatMessageBean>? = null
)
