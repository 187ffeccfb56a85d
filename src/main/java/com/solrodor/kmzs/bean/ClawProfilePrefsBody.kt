/*
 * Profile name and default model reference, mapped to JSON by Gson.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson's default settings leave null fields out when writing.
 */
@Keep
data class ClawProfilePrefsBody(
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("defaultModelRef")
    val defaultModelRef: String? = null,
)
