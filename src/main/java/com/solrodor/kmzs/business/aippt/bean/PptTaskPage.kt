package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * One page of a PPT task; every field has a default, so it can be built with no arguments.
 */
@Keep
data class PptTaskPage(
    @FieldKey("pageId")
    val pageId: String = "",
    @FieldKey("orderIndex")
    val orderIndex: Int = 0,
    @FieldKey("title")
    val title: String = "",
    @FieldKey("points")
    val points: List<String> = emptyList(),
    @FieldKey("status")
    val status: String = "",
    @FieldKey("imageUrl")
    val imageUrl: String = "",
    @FieldKey("errorMessage")
    val errorMessage: String = ""
) {
    /**
     * The default empty status equals none of these constants.
     */
    companion object {
        const val STATUS_DRAFT = "DRAFT"
        const val STATUS_DESCRIPTION_GENERATED = "DESCRIPTION_GENERATED"
        const val STATUS_GENERATING = "GENERATING"
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
    }
}
