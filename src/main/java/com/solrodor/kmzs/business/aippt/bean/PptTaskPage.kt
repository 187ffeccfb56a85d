/*
 * Holds one page of a PPT task as parsed by Gson, with each field bound to the JSON key of the
 * same name and status checked against the companion object's string constants.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PptTaskPage(
    @SerializedName("pageId")
    val pageId: String = "",
    @SerializedName("orderIndex")
    val orderIndex: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("points")
    val points: List<String> = emptyList(),
    @SerializedName("status")
    val status: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("errorMessage")
    val errorMessage: String = ""
) {
    /**
     * Known values of status; because the field is a plain String, any other value is kept exactly
     * as received.
     */
    companion object {
        const val STATUS_DRAFT = "DRAFT"
        const val STATUS_DESCRIPTION_GENERATED = "DESCRIPTION_GENERATED"
        const val STATUS_GENERATING = "GENERATING"
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
    }
}
