/*
 * Holds a mutable intent classification result whose fields default to empty, zero or false; the
 * constants name the intent values.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

/**
 * 意图分类结果。
 */
@Keep
data class PptIntent(
    var intent: String = "",

    var requestedAction: String = "",

    var confidence: Float = 0f,

    var needsOutlineFirst: Boolean = false,

    var reason: String = ""
) {
    companion object {
        const val INTENT_CHAT = "chat"
        const val INTENT_GENERATE_OUTLINE = "generate_outline"
        const val INTENT_GENERATE_PPT = "generate_ppt"
    }
}
