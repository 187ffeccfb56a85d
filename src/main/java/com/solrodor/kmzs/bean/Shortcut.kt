/*
 * Describes a shortcut entry: its Type, drawable icon resource, label text and selection state,
 * plus an optional icon URL and source object. Type ties each entry to a numeric id and a business
 * code string, and the companion object holds those code strings and matching Int constants.
 * Callers can change isSelected and isReported after construction.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.DrawableRes

class Shortcut(
    val type: Type,
    @param:DrawableRes @field:DrawableRes val icon: Int,
    val text: String,
    var isSelected: Boolean = true,
    val selectEnable: Boolean = false,
    val iconUrl: String? = null,
    val source: HomePreChildObj? = null
) {
    /**
     * Numeric type values do not follow declaration order: CMS is 10 and declared last, while
     * PPT_CREATE_V2 is 11, so an ordinal cannot stand in for type.
     */
    enum class Type(val type: Int, val bussCode: String) {
        THINK(1, ""),
        WEB_REFER(2, ""),
        TRANSLATE(3, TYPE_TRANSLATE_CODE),
        RECOGNIZE_PIC(4, TYPE_RECOGNIZE_PIC_CODE),
        SOLVE_PROBLEM(5, TYPE_SOLVE_PROBLEM_CODE),
        WRITE(6, TYPE_WRITE_CODE),
        RECOGNIZE_FILE(7, ""),
        WORD_GENERATE_PIC(8, TYPE_WORD_GENERATE_PIC_CODE),
        PPT_CREATE(9, TYPE_PPT_CREATE_CODE),
        PPT_CREATE_V2(11, TYPE_PPT_CREATE_V2_CODE),
        CMS(10, "")
    }

    var isReported: Boolean = false

    /**
     * Leaves out iconUrl and source, but prints isReported even though it is not a constructor
     * property.
     */
    override fun toString(): String {
        return "Shortcut(icon=$icon, type=${type.type}, text='$text', isSelected=$isSelected, selectEnable=$selectEnable, isReported=$isReported)"
    }

    companion object {
        const val TYPE_TRANSLATE_CODE: String = "CHAT_TRANSLATE"
        const val TYPE_RECOGNIZE_PIC_CODE: String = "CHAT_IMAGE_RECOGNITION"
        const val TYPE_SOLVE_PROBLEM_CODE: String = "CHAT_WORK_OUT_PROBLEMS"
        const val TYPE_WRITE_CODE: String = "CHAT_WRITING"
        const val TYPE_WORD_GENERATE_PIC_CODE: String = "CHAT_WORD_GENERATE_PIC"
        const val TYPE_PPT_CREATE_CODE: String = "MODLIB_AI_PPT"
        const val TYPE_PPT_CREATE_V2_CODE: String = "MODLIB_AI_PPT_V2"

        const val TYPE_THINK: Int = 1
        const val TYPE_WEB_REFER: Int = 2
        const val TYPE_TRANSLATE: Int = 3
        const val TYPE_RECOGNIZE_PIC: Int = 4
        const val TYPE_SOLVE_PROBLEM: Int = 5
        const val TYPE_WRITE: Int = 6
        const val TYPE_RECOGNIZE_FILE: Int = 7
        const val TYPE_WORD_GENERATE_PIC: Int = 8
        const val TYPE_PPT_CREATE: Int = 9
        const val TYPE_CMS: Int = 10
        const val TYPE_PPT_CREATE_V2: Int = 11
    }
}
