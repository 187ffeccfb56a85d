/*
 * Gson-mapped list of models, plus a default model code and a billing base model code, all
 * nullable.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawModelsResult(
    @field:SerializedName("models")
    val models: List<ClawModelBean>? = null,
    @field:SerializedName("defaultModelCode")
    val defaultModelCode: String? = null,
    @field:SerializedName("billingBaseModelCode")
    val billingBaseModelCode: String? = null,
)
