package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

/**
 * 大纲增量更新。
 */
@Keep
sealed class PptOutlineDelta {
    /**
     * Lowercase string values for the delta type and update mode.
     */
    companion object {
        const val TYPE_PROJECT = "project"
        const val TYPE_PAGE = "page"
        const val MODE_DELTA = "delta"
        const val MODE_FULL = "full"
    }
}
