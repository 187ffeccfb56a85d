package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/** Agent 档案：展示名 + 引导词。 */
@Keep
data class ClawProfileBean(
    @field:FieldKey("name")
    val name: String? = null,
    @field:FieldKey("defaultModelRef")
    val defaultModelRef: String? = null,
    @field:FieldKey("rolePrompt")
    val rolePrompt: String? = null,
    @field:FieldKey("workflowPrompt")
    val workflowPrompt: String? = null,
    @field:FieldKey("identityPrompt")
    val identityPrompt: String? = null,
    @field:FieldKey("userPrompt")
    val userPrompt: String? = null,
)
