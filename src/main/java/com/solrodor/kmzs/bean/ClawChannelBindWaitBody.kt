package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Wait request; sessionId is non-null here, so a nullable response sessionId must be checked
 * first.
 */
@Keep
data class ClawChannelBindWaitBody(
    @FieldKey("sessionId") val sessionId: String,
)
