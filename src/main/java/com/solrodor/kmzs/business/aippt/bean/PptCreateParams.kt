package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.solrodor.kmzs.bean.HomeFileBean

/**
 * AI PPT 创建参数。
 *
 * [snapshot] 复制出新的附件列表与 [inputParams] 实例。
 */
@Keep
data class PptCreateParams(
    var prompt: String = "",
    var thinkEnable: Boolean = false,
    var webSearchEnable: Boolean = false,             // 联网搜索
    var attachments: MutableList<HomeFileBean> = mutableListOf(),
    var businessCode: String = "",
    var inputParams: InputParams = InputParams(),
) {
    /** 快照：列表 / 子对象都新建实例。 */
    fun snapshot(): PptCreateParams = copy(
        attachments = attachments.toMutableList(),
        inputParams = inputParams.copy(),
    )
}
