package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Agent 档案：展示名 + 引导词。 */
@Keep
data class ClawProfileBean(
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("defaultModelRef")
    val defaultModelRef: String? = null,
    @field:SerializedName("rolePrompt")
    val rolePrompt: String? = null,
    @field:SerializedName("workflowPrompt")
    val workflowPrompt: String? = null,
    @field:SerializedName("identityPrompt")
    val identityPrompt: String? = null,
    @field:SerializedName("userPrompt")
    val userPrompt: String? = null,
)
