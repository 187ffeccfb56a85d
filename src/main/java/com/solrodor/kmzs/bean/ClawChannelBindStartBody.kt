package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Bind start request; mode has no default, and MODE_QR or MODE_SCAN are the defined values.
 */
@Keep
data class ClawChannelBindStartBody(
    @FieldKey("mode") val mode: String,
)
