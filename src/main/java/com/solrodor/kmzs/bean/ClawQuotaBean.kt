/*
 * Gson model of a remaining quota percent and the next update time, each null when its key is
 * absent.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawQuotaBean(
    @SerializedName("remainingPercent")
    val remainingPercent: Int? = null,
    @SerializedName("nextUpdateAt")
    val nextUpdateAt: Long? = null
)
