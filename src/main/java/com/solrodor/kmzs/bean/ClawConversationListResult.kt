/*
 * Gson model for one page of conversations, with start and limit giving the page window and data
 * holding the entries.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * hasMore falls back to false when the key is absent.
 */
@Keep
data class ClawConversationListResult(
    @SerializedName("start")
    val start: Long? = null,
    @SerializedName("limit")
    val limit: Int? = null,
    @SerializedName("hasMore")
    val hasMore: Boolean = false,
    @SerializedName("data")
    val data: List<ClawConversationBean>? = null
)
