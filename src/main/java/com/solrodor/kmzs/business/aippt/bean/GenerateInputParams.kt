package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 生成 PPT 的入参
 */
@Keep
data class GenerateInputParams(
    @SerializedName("pptAction")
    val pptAction: String = "generate_ppt",

    @SerializedName("projectId")
    val projectId: String,

    @SerializedName("templateId")
    val templateId: String,

    @SerializedName("taskId")
    val taskId: String? = null
)
