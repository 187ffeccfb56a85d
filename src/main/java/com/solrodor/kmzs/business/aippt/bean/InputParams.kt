/*
 * Request body for PPT calls, serialized by Gson under the SerializedName keys and kept from
 * shrinking by @Keep. pptAction defaults to generate_outline, and pageNums and language default to
 * the companion's auto values.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * PPT 请求参数类
 */
@Keep
data class InputParams(
    @SerializedName("pptAction")
    var pptAction: String = "generate_outline",

    @SerializedName("pageNums")
    var pageNums: String = PAGE_RANGE_AUTO,

    @SerializedName("language")
    var language: String = LANGUAGE_AUTO,

    @SerializedName("style")
    var style: String = ""
) {

    companion object {

        // 页面范围常量
        const val PAGE_RANGE_AUTO = "auto"
        /**
         * Ranges are sent as plain strings, and 30+ has no upper bound.
         */
        const val PAGE_RANGE_1_10 = "1-10"
        const val PAGE_RANGE_10_20 = "10-20"
        const val PAGE_RANGE_20_30 = "20-30"
        const val PAGE_RANGE_30_PLUS = "30+"

        // 语言常量
        const val LANGUAGE_AUTO = "auto"
        const val LANGUAGE_ZH = "zh"
        const val LANGUAGE_EN = "en"
    }
}
