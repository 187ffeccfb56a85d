package com.solrodor.kmzs.business.aippt.bean

import com.google.gson.JsonObject
import unnamed.PptOutlineParser

import androidx.annotation.Keep

/**
 * 大纲增量更新。
 */
@Keep
// Open to unnamed.FullPptOutlineDelta and unnamed.PageOutlineDelta, which live in another package.
abstract class PptOutlineDelta {
    /**
     * Lowercase string values for the delta type and update mode.
     */
    companion object {
        const val TYPE_PROJECT = "project"
        const val TYPE_PAGE = "page"
        const val MODE_DELTA = "delta"
        const val MODE_FULL = "full"

        /** The delta that changes nothing (a project event carries no outline data). */
        @JvmField
        val EMPTY: PptOutlineDelta = PptOutlineDeltaCompanion

        /** See [unnamed.PptOutlineParser.parseDelta]. */
        @JvmStatic
        fun parseDelta(json: JsonObject, mode: String): PptOutlineDelta? = PptOutlineParser.parseDelta(json, mode)
    }
}
