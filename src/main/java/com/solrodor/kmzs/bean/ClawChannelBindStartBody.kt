/*
 * Gson-serialized request body holding a single required mode string.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawChannelBindStartBody(
    @SerializedName("mode") val mode: String,
)
