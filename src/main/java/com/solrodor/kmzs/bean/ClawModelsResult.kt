package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * All fields are nullable and default to null, so callers must handle missing values.
 */
@Keep
data class ClawModelsResult(
    @field:FieldKey("models")
    val models: List<ClawModelBean>? = null,
    @field:FieldKey("defaultModelCode")
    val defaultModelCode: String? = null,
    @field:FieldKey("billingBaseModelCode")
    val billingBaseModelCode: String? = null,
)
