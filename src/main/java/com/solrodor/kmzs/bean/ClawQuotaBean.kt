package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Both fields default to null when the key is absent.
 */
@Keep
data class ClawQuotaBean(
    @FieldKey("remainingPercent")
    val remainingPercent: Int? = null,
    @FieldKey("nextUpdateAt")
    val nextUpdateAt: Long? = null
)
