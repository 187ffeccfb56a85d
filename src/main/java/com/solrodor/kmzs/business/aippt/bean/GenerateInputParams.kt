package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import unnamed.lx0

/**
 * 生成 PPT 的入参
 */
@Keep
data class GenerateInputParams(
    @lx0("pptAction")
    val pptAction: String = "generate_ppt",

    @lx0("projectId")
    val projectId: String,

    @lx0("templateId")
    val templateId: String,

    @lx0("taskId")
    val taskId: String? = null
)
