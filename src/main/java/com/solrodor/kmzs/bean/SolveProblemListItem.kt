package com.solrodor.kmzs.bean

import com.google.gson.annotations.SerializedName

/**
 * status has no @SerializedName, unlike the other three fields.
 */
data class SolveProblemListItem(
    @field:SerializedName("question_number") val questionNumber: Int = 0,
    @field:SerializedName("question_type") val questionType: String = "",
    @field:SerializedName("question_content") val questionContent: String = "",
    val status: Int = 0
)
