package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Only hasMore is non-null, defaulting to false when absent; data may be null.
 */
@Keep
data class ClawConversationListResult(
    @FieldKey("start")
    val start: Long? = null,
    @FieldKey("limit")
    val limit: Int? = null,
    @FieldKey("hasMore")
    val hasMore: Boolean = false,
    @FieldKey("data")
    val data: List<ClawConversationBean>? = null
)
